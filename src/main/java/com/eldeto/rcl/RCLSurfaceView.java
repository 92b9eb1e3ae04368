/*
 * Bridges Android input on a rendering surface to native handlers. The UI thread turns touch, key
 * and input-method calls into DeviceMessage records on a locked queue, and the render thread
 * drains that queue through DispatchMessages into the RCLMainActivity native methods.
 * Soft-keyboard editing goes through a hidden EditText: the outer input connection forwards each
 * call to that EditText's own connection and queues matching text, composing and key messages. The
 * GUI_ methods push text and selection from native code back into the hidden EditText so the
 * keyboard sees current content.
 */
package com.eldeto.rcl;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The view's fields, including the hidden EditText and the input method manager, are built from
 * the static RCLMainActivity.rclMainActivity, so that activity must exist before any instance of
 * this view is constructed.
 */
public class RCLSurfaceView extends SurfaceView
{
  /**
   * Message ids start at 1000 so they can share DeviceMessage.action with the MotionEvent ACTION_
   * values used for touches, which are small numbers, without clashing.
   */
  public static final int MSG_BACK_BUTTON = 1000;
  public static final int MSG_SW_KEYBOARD_APPEAR = 1003;
  public static final int MSG_SW_KEYBOARD_DISAPPEAR = 1004;
  public static final int MSG_SW_KEYBOARD_RESIZE = 1005;
  public static final int MSG_TEXT = 1006;
  public static final int MSG_COMPOSING_REGION = 1007;
  public static final int MSG_FINISH_COMPOSING = 1008;
  public static final int MSG_KEY_DOWN = 1009;
  public static final int MSG_KEY_UP = 1010;
  public static final int MSG_DEVICE_ROTATED = 1011;
  public static final int MSG_CUTOUT_SIZE_CHANGED = 1012;
  public static final int MSG_SCREEN_RESIZED = 1013;

  /**
   * Plain record queued between threads; which fields are meaningful depends on action. Touches
   * use x, y, timePoint and value1 as pointer id, while key messages use value1 as GUI key, value2
   * as meta bits and value3 as a flag.
   */
  public static class DeviceMessage
  {
    public int action;
    public float x, y;
    public double timePoint;
    public String msg;
    /**
     * Package-private, unlike the fields above, so only code in this package can read these slots
     * directly.
     */
    long value1, value2, value3, value4, value5, value6, value7, value8;
  }

  /**
   * Producer queue filled from the UI thread and emptied by DispatchMessages; every access is made
   * while holding this list's own monitor.
   */
  private final ArrayList<DeviceMessage> deviceMessages = new ArrayList<DeviceMessage>();
  /**
   * Buffer used only inside DispatchMessages, so native handlers run without the queue lock held.
   * It is cleared after each pass and reused to avoid a new list per frame.
   */
  private ArrayList<DeviceMessage> localDeviceMessages = new ArrayList<DeviceMessage>();

  private boolean printLog = false;
  private boolean debugEditText = false;
  /**
   * Used only by GUI_textSelectionChanged to restart input and report selection changes.
   */
  private InputMethodManager imm = (InputMethodManager)RCLMainActivity.rclMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
  /**
   * A single instance is returned by every onCreateInputConnection call; it always forwards to
   * whatever innerInputConnection currently holds.
   */
  private RCLEditableInputConnection editableInputConnection = new RCLEditableInputConnection(this);
  /**
   * Replaced with a new EditText on each onCreateInputConnection, carrying over its text and
   * selection.
   */
  private EditText editText = new EditText(RCLMainActivity.rclMainActivity);
  /**
   * Null until the first onCreateInputConnection; forwarding calls wrapped in try then return
   * their default value instead of the wrapped result.
   */
  private InputConnection innerInputConnection = null;
  /**
   * Value -1 in both fields means no pending selection. Otherwise they hold a selection that could
   * not be applied yet, and GUI_textChanged applies it once the new text is in place.
   */
  private int deferedSelectionBegin = -1;
  private int deferedSelectionEnd = -1;

  public RCLSurfaceView(Context context)
  {
    super(context);
    InitializeRCLSurfaceView(context);
  }

  public RCLSurfaceView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    InitializeRCLSurfaceView(context);
  }

  /**
   * Called from onTouchEvent; value1 carries the pointer id so native code can track several
   * fingers separately.
   */
  public void PushMotionEvent(int action, float x, float y, double timePoint, long value1)
  {
    synchronized (deviceMessages)
    {
      DeviceMessage deviceMessage = new DeviceMessage();
      deviceMessage.action = action;
      deviceMessage.x = x;
      deviceMessage.y = y;
      deviceMessage.timePoint = timePoint;
      deviceMessage.value1 = value1;
      deviceMessages.add(deviceMessage);
    }
  }

  /**
   * Shorter overloads fill the unused value slots and timePoint with zero and delegate to the full
   * form below.
   */
  public void PushMessage(int action, String msg, long value1, long value2)
  {
    PushMessage(action, msg, value1, value2, 0, 0, 0, 0, 0, 0, 0);
  }

  public void PushMessage(int action, String msg, long value1, long value2, long value3)
  {
    PushMessage(action, msg, value1, value2, value3, 0, 0, 0, 0, 0, 0);
  }

  public void PushMessage(int action, String msg, long value1, long value2, long value3, long value4)
  {
    PushMessage(action, msg, value1, value2, value3, value4, 0, 0, 0, 0, 0);
  }

  /**
   * Appends under the queue lock, so it may be called from any thread; the message is handled on
   * the next DispatchMessages call.
   */
  public void PushMessage(int action, String msg, long value1, long value2, long value3, long value4, long value5, long value6, long value7, long value8, double timePoint)
  {
    synchronized (deviceMessages)
    {
      DeviceMessage deviceMessage = new DeviceMessage();
      deviceMessage.action = action;
      deviceMessage.msg = msg;
      deviceMessage.value1 = value1;
      deviceMessage.value2 = value2;
      deviceMessage.value3 = value3;
      deviceMessage.value4 = value4;
      deviceMessage.value5 = value5;
      deviceMessage.value6 = value6;
      deviceMessage.value7 = value7;
      deviceMessage.value8 = value8;
      deviceMessage.timePoint = timePoint;
      deviceMessages.add(deviceMessage);
    }
  }

  /**
   * Maps one queued message onto its native handler. Actions not listed here are dropped without
   * effect.
   */
  private void DispatchMessage(final DeviceMessage deviceMessage)
  {
    switch (deviceMessage.action)
    {
      case MotionEvent.ACTION_DOWN:
        RCLMainActivity.HandleTouchBeginNative(deviceMessage.x, deviceMessage.y, deviceMessage.timePoint, deviceMessage.value1);
        break;
      case MotionEvent.ACTION_UP:
        RCLMainActivity.HandleTouchEndNative(deviceMessage.x, deviceMessage.y, deviceMessage.timePoint, deviceMessage.value1);
        break;
      case MotionEvent.ACTION_MOVE:
        RCLMainActivity.HandleTouchMoveNative(deviceMessage.x, deviceMessage.y, deviceMessage.timePoint, deviceMessage.value1);
        break;
      case MotionEvent.ACTION_CANCEL:
        RCLMainActivity.HandleTouchCancelNative(deviceMessage.timePoint);
        break;
      // The back button reaches native code with a fixed button code and a zero time.
      case MSG_BACK_BUTTON:
        RCLMainActivity.HandleDeviceButtonNative(0xf0, 0.0);
        break;
      case MSG_SW_KEYBOARD_APPEAR:
        RCLMainActivity.HandleSoftwareKeyboardAppearNative((int)deviceMessage.value1, (int)deviceMessage.value2, (int)deviceMessage.value3, (int)deviceMessage.value4);
        break;
      case MSG_SW_KEYBOARD_RESIZE:
        RCLMainActivity.HandleSoftwareKeyboardResizeNative((int)deviceMessage.value1, (int)deviceMessage.value2, (int)deviceMessage.value3, (int)deviceMessage.value4, (int)deviceMessage.value5, (int)deviceMessage.value6, (int)deviceMessage.value7, (int)deviceMessage.value8);
        break;
      case MSG_SW_KEYBOARD_DISAPPEAR:
        RCLMainActivity.HandleSoftwareKeyboardDisappearNative();
        break;
      // value1 is nonzero for composing text, set by setComposingText, and zero for committed
      // text, set by commitText and the key paths.
      case MSG_TEXT:
        RCLMainActivity.HandleTextNative(deviceMessage.msg, deviceMessage.value1 != 0, deviceMessage.timePoint);
        break;
      case MSG_COMPOSING_REGION:
        RCLMainActivity.HandleComposingRegionChangedNative((int)deviceMessage.value1, (int)deviceMessage.value2);
        break;
      case MSG_FINISH_COMPOSING:
        RCLMainActivity.HandleFinishComposingNative();
        break;
      // Key down and key up share one native entry point; only the boolean argument differs.
      case MSG_KEY_DOWN:
        RCLMainActivity.HandleKeyNative((int)deviceMessage.value1, true, (int)deviceMessage.value2, deviceMessage.timePoint, deviceMessage.value3 != 0);
        break;
      case MSG_KEY_UP:
        RCLMainActivity.HandleKeyNative((int)deviceMessage.value1, false, (int)deviceMessage.value2, deviceMessage.timePoint, deviceMessage.value3 != 0);
        break;
      case MSG_DEVICE_ROTATED:
        RCLMainActivity.HandleDeviceRotatedNative((int)deviceMessage.value1);
        break;
      case MSG_CUTOUT_SIZE_CHANGED:
        RCLMainActivity.HandleCutoutSizeChangedNative((int)deviceMessage.value1, (int)deviceMessage.value2);
        break;
      case MSG_SCREEN_RESIZED:
        RCLMainActivity.HandleScreenResizedNative((int)deviceMessage.value1, (int)deviceMessage.value2);
        break;
    }
  }

  /**
   * Must run on the thread that may call the native handlers; it renames that thread on every
   * call.
   */
  public void DispatchMessages()
  {
    Thread.currentThread().setName("RCLRenderThread()");

    // Swap under the lock, then dispatch outside it, so the UI thread can keep queuing while
    // native handlers run. Messages pushed during dispatch wait for the next call.
    synchronized(deviceMessages)
    {
      localDeviceMessages.addAll(deviceMessages);
      deviceMessages.clear();
    }

    for (int i = 0; i < localDeviceMessages.size(); ++i)
      DispatchMessage(localDeviceMessages.get(i));

    // Clearing keeps already-handled messages from being dispatched again on the next pass.
    localDeviceMessages.clear();
  }

  private void InitializeRCLSurfaceView(Context context)
  {
  }

  /**
   * Translates Android key codes into the GUI key numbers native code expects. Named keys come
   * from the table, while letters, digits and F-keys are computed as ranges below.
   */
  public int GetGUIKeyFromKeyCode(int keyCode)
  {
    switch (keyCode)
    {
      case KeyEvent.KEYCODE_COMMA: return 188;
      case KeyEvent.KEYCODE_PERIOD: return 190;
      case KeyEvent.KEYCODE_PLUS: return 187;
      case KeyEvent.KEYCODE_EQUALS: return 61;
      case KeyEvent.KEYCODE_APOSTROPHE: return 192;
      case KeyEvent.KEYCODE_GRAVE: return 96;
      case KeyEvent.KEYCODE_MINUS: return 189;
      case KeyEvent.KEYCODE_LEFT_BRACKET: return 219;
      case KeyEvent.KEYCODE_RIGHT_BRACKET: return 221;
      case KeyEvent.KEYCODE_BACKSLASH: return 220;
      case KeyEvent.KEYCODE_SEMICOLON: return 186;
      case KeyEvent.KEYCODE_SLASH: return 191;
      case KeyEvent.KEYCODE_AT: return 64;
      case KeyEvent.KEYCODE_PAGE_UP: return 33;
      case KeyEvent.KEYCODE_PAGE_DOWN: return 34;

      case KeyEvent.KEYCODE_DPAD_UP: return 38;
      case KeyEvent.KEYCODE_DPAD_LEFT: return 37;
      case KeyEvent.KEYCODE_DPAD_RIGHT: return 39;
      case KeyEvent.KEYCODE_DPAD_DOWN: return 40;

      case KeyEvent.KEYCODE_SHIFT_LEFT: return 160;
      case KeyEvent.KEYCODE_SHIFT_RIGHT: return 161;

      case KeyEvent.KEYCODE_CTRL_LEFT: return 162;
      case KeyEvent.KEYCODE_CTRL_RIGHT: return 163;

      case KeyEvent.KEYCODE_ALT_LEFT: return 164;
      case KeyEvent.KEYCODE_ALT_RIGHT: return 165;
      case KeyEvent.KEYCODE_BREAK: return 3;

      case KeyEvent.KEYCODE_CAPS_LOCK: return 20;
      case KeyEvent.KEYCODE_TAB: return 9;
      case KeyEvent.KEYCODE_ENTER: return 13;
      case KeyEvent.KEYCODE_SPACE: return 32;
      case KeyEvent.KEYCODE_DEL: return 8;
      case KeyEvent.KEYCODE_ESCAPE: return 27;
      case KeyEvent.KEYCODE_MOVE_HOME: return 36;
      case KeyEvent.KEYCODE_MOVE_END: return 35;
      case KeyEvent.KEYCODE_INSERT: return 45;

      case KeyEvent.KEYCODE_FORWARD_DEL: return 46;
    }

    // Letters and digits map by offset: KEYCODE_C is KEYCODE_A plus 2, giving 65 + 2 = 67, and
    // KEYCODE_7 gives 48 + 7 = 55. F1 through F12 map to 112 through 123 the same way.
    if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z)
      return keyCode - KeyEvent.KEYCODE_A + 65;
    else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
      return keyCode - KeyEvent.KEYCODE_0 + 48;
    /// Function keys:
    else if (keyCode >= KeyEvent.KEYCODE_F1 && keyCode <= KeyEvent.KEYCODE_F12)
      return keyCode - KeyEvent.KEYCODE_F1 + 112;

    // Codes outside the table and the ranges are passed through unchanged.
    return keyCode;
  }

  /**
   * Input connection handed to the soft keyboard. Each editing call is applied to the hidden
   * EditText through innerInputConnection so the keyboard's view of the text stays consistent, and
   * the text-changing calls also queue a message for native code.
   */
  public class RCLEditableInputConnection extends BaseInputConnection
  {
    RCLEditableInputConnection(View targetView)
    {
      // False requests a connection that is not a full editor.
      super(targetView, false);

      if (printLog)
        Log.d("IMM", "EditableInputConnection(textView = {" + targetView + "}, fullEditor = " + false + ")");
    }

    /**
     * Exposes the hidden EditText's buffer so inherited BaseInputConnection behaviour edits the
     * same text the forwarded calls use.
     */
    @Override
    public Editable getEditable()
    {
      Editable editable = editText.getEditableText();

      if (printLog)
        Log.d("IMM", "getEditable() returns {" + editable + "}");

      return editable;
    }

    /**
     * Committed text is queued with the composing flag at zero. The message is queued even when
     * the forwarded commit throws or returns false.
     */
    @Override
    public boolean commitText(CharSequence text, int newCursorPosition)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.commitText(text, newCursorPosition);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // newCursorPosition travels in value2, but DispatchMessage does not pass it to
      // HandleTextNative.
      PushMessage(MSG_TEXT, text.toString(), 0, newCursorPosition);

      if (printLog)
      {
        Log.d("IMM", "commitText(text = '" + text + "', newCursorPosition = " + newCursorPosition + ") returns " + result);
        Log.d("IMM", "after commitText(): selectionStart = " + editText.getSelectionStart() + ", selectionEnd = " + editText.getSelectionEnd());
      }

      return result;
    }

    /**
     * Native code is told composing ended whatever the inner connection returned.
     */
    @Override
    public boolean finishComposingText()
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.finishComposingText();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      PushMessage(MSG_FINISH_COMPOSING, "", 0, 0, 0);

      if (printLog)
        Log.d("IMM", "finishComposingText() returns " + result);

      return result;
    }

    /**
     * Same flow as commitText, except the flag is 1 so native code treats the text as still being
     * composed and can replace it on the next call.
     */
    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.setComposingText(text, newCursorPosition);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      PushMessage(MSG_TEXT, text.toString(), 1, newCursorPosition);

      if (printLog)
        Log.d("IMM", "setComposingText(text = '" + text + "', newCursorPosition = " + newCursorPosition + ") returns " + result);

      return result;
    }

    /**
     * The composing region bounds reach native code in value1 and value2.
     */
    @Override
    public boolean setComposingRegion(int start, int end)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.setComposingRegion(start, end);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      PushMessage(MSG_COMPOSING_REGION, "", start, end, 0);

      if (printLog)
        Log.d("IMM", "setComposingRegion(start = " + start + ", end = " + end + ") returns " + result);

      return result;
    }

    /**
     * Selection changes from the keyboard update only the hidden EditText; nothing is queued for
     * native code.
     */
    @Override
    public boolean setSelection(int start, int end)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.setSelection(start, end);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "setSelection(start = " + start + ", end = " + end + ") returns " + result);

      return result;
    }

    /**
     * Deletion reaches native code as simulated key presses instead of a range. Each character
     * before the cursor becomes key down, a backspace text message and key up, while each
     * character after becomes key down and key up only. With beforeLength 2 and afterLength 1 that
     * is six messages plus two, eight in all.
     */
    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength)
    {
      try
      {
        innerInputConnection.deleteSurroundingText(beforeLength, afterLength);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      int guiKey = 0;
      KeyEvent keyEvent = null;

      // The GUI key is looked up again on every pass, giving the same value each time; the
      // KeyEvent serves only to supply an event time.
      for(int i = 0; i < beforeLength; ++i)
      {
        guiKey = GetGUIKeyFromKeyCode(KeyEvent.KEYCODE_DEL);
        keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        PushMessage(MSG_KEY_DOWN, "", guiKey, 0, 0, keyEvent.getEventTime());
        PushMessage(MSG_TEXT, "\b", 0, 0);
        PushMessage(MSG_KEY_UP, "", guiKey, 0, 0, keyEvent.getEventTime());
      }

      for(int i = 0; i < afterLength; ++i)
      {
        guiKey = GetGUIKeyFromKeyCode(KeyEvent.KEYCODE_FORWARD_DEL);
        keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FORWARD_DEL);
        PushMessage(MSG_KEY_DOWN, "", guiKey, 0, 0, keyEvent.getEventTime());
        PushMessage(MSG_KEY_UP, "", guiKey, 0, 0, keyEvent.getEventTime());
      }

      if (printLog)
        Log.d("IMM", "deleteSurroundingText(beforeLength = " + beforeLength + ", afterLength = " + afterLength + ") returns true");

      // Reports success even if the forwarded delete threw.
      return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.sendKeyEvent(event);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "sendKeyEvent(event = {" + event + "}) returns " + result);

      return result;
    }

    @Override
    public boolean beginBatchEdit()
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.beginBatchEdit();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "beginBatchEdit() returns " + result);

      return result;
    }

    @Override
    public boolean endBatchEdit()
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.endBatchEdit();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "endBatchEdit() returns " + result);

      return result;
    }

    /**
     * Unlike the calls above, this read is not wrapped in try, so an exception from the inner
     * connection reaches the caller.
     */
    @Override
    public CharSequence getSelectedText(int flags)
    {
      CharSequence result = "";

      result = innerInputConnection.getSelectedText(flags);

      if (printLog)
        Log.d("IMM", "getSelectedText(flags = " + flags + ") returns '" + result + "'");

      return result;
    }

    @Override
    public CharSequence getTextBeforeCursor(int length, int flags)
    {
      CharSequence result = "";

      result = innerInputConnection.getTextBeforeCursor(length, flags);

      if (printLog)
        Log.d("IMM", "getTextBeforeCursor(length = " + length + ", flags = " + flags + ") returns '" + result + "'");

      return result;
    }

    @Override
    public CharSequence getTextAfterCursor(int length, int flags)
    {
      CharSequence result = "";

      result = innerInputConnection.getTextAfterCursor(length, flags);

      if (printLog)
        Log.d("IMM", "getTextAfterCursor(length = " + length + ", flags = " + flags + ") returns '" + result + "'");

      return result;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.commitCompletion(text);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      Log.d("IMM", "commitCompletion(text = '" + text + "') returns " + result);

      return result;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.commitCorrection(correctionInfo);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "commitCorrection(correctionInfo = {" + correctionInfo.toString() + "}) returns " + result);

      return result;
    }

    @Override
    public boolean clearMetaKeyStates(int states)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.clearMetaKeyStates(states);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "clearMetaKeyStates(states = " + states + ") returns " + result);

      return result;
    }

    @Override
    public int getCursorCapsMode(int reqModes)
    {
      int result = 0;

      try
      {
        result = innerInputConnection.getCursorCapsMode(reqModes);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "getCursorCapsMode(reqModes = " + reqModes + ") returns " + result);

      return result;
    }

    @Override
    public boolean performContextMenuAction(int id)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.performContextMenuAction(id);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "performContextMenuAction(id = " + id + ") returns " + result);

      return result;
    }

    @Override
    public boolean performEditorAction(int actionCode)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.performEditorAction(actionCode);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "performEditorAction(actionCode = " + actionCode + ") returns " + result);

      return result;
    }

    ///@todo: check this
    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
    {
      // The result may be null; the text is extracted only for logging, and null is returned to
      // the caller as is.
      ExtractedText result = null;

      result = innerInputConnection.getExtractedText(request, flags);

      CharSequence resultText = "";
      if (result != null)
        resultText = result.text;

      if (printLog)
        Log.d("IMM", "getExtractedText(request = {" + request + "}, flags = " + flags + ") returns '" + resultText + "'");

      return result;
    }

    ///@todo: check this
    @Override
    public boolean requestCursorUpdates(int cursorUpdateMode)
    {
      // Cursor updates are declined without asking the inner connection.
      boolean result = false;

      if (printLog)
        Log.d("IMM", "requestCursorUpdates(cursorUpdateMode = " + cursorUpdateMode + ") returns " + result);

      return result;
    }

    ///@todo: check this
    @Override
    public boolean performPrivateCommand(String action, Bundle data)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.performPrivateCommand(action, data);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "performPrivateCommand(action = '" + action + "', data = {" + data + "}) returns " + result);

      return result;
    }

    ///@todo: check this
    @Override
    public boolean reportFullscreenMode(boolean enabled)
    {
      boolean result = false;

      try
      {
        result = innerInputConnection.reportFullscreenMode(enabled);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      if (printLog)
        Log.d("IMM", "reportFullscreenMode(enabled = " + enabled + ") returns " + result);

      return result;
    }
  }

  /**
   * Called when the keyboard attaches. It copies the old hidden EditText's text and selection into
   * a fresh EditText, builds the inner connection from it, and returns the shared outer
   * connection.
   */
  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo)
  {
    /// Carry the hidden editText's content and selection over to a fresh one.
    int selectionStart = 0;
    int selectionEnd = 0;
    String editTextContent = "";
    // Text and selection are read before the old EditText is replaced, so the keyboard resumes at
    // the same caret.
    if (editText != null)
    {
      editTextContent = editText.getText().toString();
      selectionStart = editText.getSelectionStart();
      selectionEnd = editText.getSelectionEnd();

      // In debug mode the hidden EditText is shown in the layout, so the old one must be removed
      // before the new one is added.
      if (debugEditText)
      {
        RelativeLayout mainView = (RelativeLayout)RCLMainActivity.rclMainActivity.findViewById(R.id.main_layout);
        mainView.removeView(editText);
      }
    }

    // Plain text without suggestions keeps the keyboard from offering completions.
    editorInfo.actionLabel = null;
    editorInfo.label = "RCLEditableInputConnection";
    editorInfo.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    editorInfo.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI; /// no fullscreen on landscape style keyboards!
    editorInfo.initialSelStart = selectionStart;
    editorInfo.initialSelEnd = selectionEnd;

    // A new EditText is built on each call; innerInputConnection below is bound to this instance.
    editText = new EditText(RCLMainActivity.rclMainActivity);
    ///@todo: save and restore it too
    editText.setText(editTextContent, TextView.BufferType.EDITABLE);

    if (debugEditText)
    {
      RelativeLayout mainView = (RelativeLayout)RCLMainActivity.rclMainActivity.findViewById(R.id.main_layout);
      mainView.addView(editText, 600, 100);
    }
    else
      editText.setVisibility(INVISIBLE);

    // setSelection throws when the range does not fit the text, in which case the selection is
    // left as the new EditText set it.
    try
    {
      editText.setSelection(selectionStart, selectionEnd);
    }
    catch (Exception e)
    {
    }

    innerInputConnection = editText.onCreateInputConnection(editorInfo);

    /// The inner EditText may have overwritten these, so set them again.
    editorInfo.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    editorInfo.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI; /// no fullscreen on landscape style keyboards!
    editorInfo.initialSelStart = selectionStart;
    editorInfo.initialSelEnd = selectionEnd;

    // The keyboard talks to the outer connection, which forwards to innerInputConnection and also
    // queues messages for native code.
    return editableInputConnection;
  }

  /**
   * Called with a selection from native code. If it cannot be applied yet, because the hidden text
   * is shorter than end, it is stored and applied by the next GUI_textChanged.
   */
  void GUI_textSelectionChanged(int start, int end, boolean resetComposing)
  {
    if (printLog)
      Log.d("IMM", "GUI_textSelectionChanged(begin = " + start + ", end = " + end + ", resetComposing = " + resetComposing + ")");

    // Any older pending selection is dropped first, so only the latest request survives.
    try
    {
      deferedSelectionBegin = -1;
      deferedSelectionEnd = -1;
      editText.setSelection(start, end);
    }
    catch (Exception e)
    {
      // A failed setSelection leaves the selection pending; for example start 5 on a
      // three-character text stays stored until longer text arrives.
      deferedSelectionBegin = start;
      deferedSelectionEnd = end;
    }

    // Restarting input makes the keyboard discard its composing state and read the new selection.
    // Both the EditText and this view are restarted because the keyboard's connection is bound to
    // this view.
    if (resetComposing)
    {
      editText.clearComposingText();

      imm.restartInput(editText);
      imm.updateSelection(editText, start, end, start, end);

      imm.restartInput(this);
      imm.updateSelection(this, start, end, start, end);
    }
  }

  /**
   * Replaces the hidden text with the native text, then applies any selection
   * GUI_textSelectionChanged could not apply earlier. This order lets a selection that arrived
   * before its text still take effect.
   */
  void GUI_textChanged(String text)
  {
    if (editText != null)
    {
      try
      {
        editText.setText(text, TextView.BufferType.EDITABLE);
        // Spans are cleared, so composing markers from the old text do not survive the
        // replacement.
        editText.getText().clearSpans(); ///@todo: save spans
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }

      // The pending selection is cleared even if applying it fails, so a bad range is not retried
      // forever.
      if (deferedSelectionBegin != -1)
      {
        try
        {
          editText.setSelection(deferedSelectionBegin, deferedSelectionEnd);
        }
        catch (Exception e)
        {
        }

        deferedSelectionBegin = -1;
        deferedSelectionEnd = -1;
      }
    }

    if (printLog)
      Log.d("IMM", "GUI_textChanged(text = '" + text + "')");
  }

  @Override
  public boolean onCheckIsTextEditor()
  {
    /// Something is needed here in order to onCreateInputConnection to be called by the system!
    return true;
  }

  /**
   * Converts touch events into queued touch messages. Event time is converted from milliseconds to
   * seconds, so 12345 ms becomes 12.345. Every handled case returns true so the view keeps
   * receiving the gesture.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getActionMasked()) 
    {
      case MotionEvent.ACTION_DOWN:
      {
        // The first finger uses index 0; extra fingers arrive through the pointer-down and
        // pointer-up cases below.
        PushMotionEvent(MotionEvent.ACTION_DOWN, event.getX(), event.getY(), event.getEventTime() / 1000.0, event.getPointerId(0));
        return true;
      }
      case MotionEvent.ACTION_UP:
      {
        PushMotionEvent(MotionEvent.ACTION_UP, event.getX(), event.getY(), event.getEventTime() / 1000.0, event.getPointerId(0));
        return true;
      }
      case MotionEvent.ACTION_MOVE:
      {
        // A move event covers all pointers at once, so one message is queued per pointer with its
        // own id.
        for (int i = 0; i < event.getPointerCount(); ++i)
          PushMotionEvent(MotionEvent.ACTION_MOVE, event.getX(i), event.getY(i), event.getEventTime() / 1000.0, event.getPointerId(i));
        return true;
      }
      case MotionEvent.ACTION_CANCEL:
      {
        // Cancel carries no position or pointer; native code gets only the time.
        PushMotionEvent(MotionEvent.ACTION_CANCEL, 0, 0, event.getEventTime() / 1000.0, 0);
        return true;
      }
      case MotionEvent.ACTION_OUTSIDE:
      {
        // Outside touches are reported as a release of every pointer.
        for (int i = 0; i < event.getPointerCount(); ++i)
          PushMotionEvent(MotionEvent.ACTION_UP, event.getX(i), event.getY(i), event.getEventTime() / 1000.0, event.getPointerId(i));
        return true;
      }
      // Additional fingers become ordinary down and up messages, using the action index to choose
      // the pointer that changed.
      case MotionEvent.ACTION_POINTER_DOWN:
      {
        int actionIndex = event.getActionIndex();
        PushMotionEvent(MotionEvent.ACTION_DOWN, event.getX(actionIndex), event.getY(actionIndex), event.getEventTime() / 1000.0, event.getPointerId(actionIndex));
        return true;
      }
      case MotionEvent.ACTION_POINTER_UP:
      {
        int actionIndex = event.getActionIndex();
        PushMotionEvent(MotionEvent.ACTION_UP, event.getX(actionIndex), event.getY(actionIndex), event.getEventTime() / 1000.0, event.getPointerId(actionIndex));
        return true;
      }
    }

    // Other actions fall back to default handling.
    return super.onTouchEvent(event);
  }

  /**
   * Handles hardware and keyboard key presses, queuing a key-down message and, for keys that
   * produce a character, a text message as well.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Volume keys and back go to default handling so the system still processes them.
    if( keyCode != 4 ///< KEYCODE_BACK.
        && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&  keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE)
    {
      // Modifier bits: shift sets 0x2, alt 0x4, ctrl 0x8, caps lock 0x10 and function 0x40. Shift
      // with ctrl gives 0xA.
      int metaState = 0;

      if (event.isShiftPressed())
        metaState |= 0x2;

      if (event.isAltPressed())
        metaState |= 0x4;

      if (event.isCtrlPressed())
        metaState |= 0x8;

      if (event.isCapsLockOn())
        metaState |= 0x10;

      if (event.isFunctionPressed())
        metaState |= 0x40;

      int guiKey = GetGUIKeyFromKeyCode(keyCode);
      // This key combination is given 0x2e, the same value the table returns for
      // KEYCODE_FORWARD_DEL.
      if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT
          && event.getFlags() == KeyEvent.FLAG_FROM_SYSTEM
          && event.getScanCode() == 83) ///< NUMPAD_DELETE.
        guiKey = 0x2e;

      PushMessage(MSG_KEY_DOWN, "", guiKey, metaState, 0, event.getEventTime());

      /// Send also as a text character!
      int character = event.getUnicodeChar(event.getMetaState());
      // Keys that produce no character give zero here and send only the key message.
      if (character > 0)
      {
        char [] characters = { (char)character };
        PushMessage(MSG_TEXT, new String(characters), 0, 0);
      }

      // Backspace yields no Unicode character, so an explicit backspace text message is added.
      if (keyCode == KeyEvent.KEYCODE_DEL)
        PushMessage(MSG_TEXT, "\b", 0, 0);

      if (printLog)
        Log.d("IMM", "onKeyDown(keyCode = '" + keyCode + "', keyEvent = {" + event + "}) returns true");

      return true;
    }

    // Excluded keys get the default handling and its return value.
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Mirrors onKeyDown for the release, with the same key exclusions and modifier bits, but sends
   * no text because the character was already sent on key down.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (keyCode != 4 ///< KEYCODE_BACK.
        && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&  keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE)
    {
      int metaState = 0;

      if (event.isShiftPressed())
        metaState |= 0x2;

      if (event.isAltPressed())
        metaState |= 0x4;

      if (event.isCtrlPressed())
        metaState |= 0x8;

      if (event.isCapsLockOn())
        metaState |= 0x10;

      if (event.isFunctionPressed())
        metaState |= 0x40;

      int guiKey = GetGUIKeyFromKeyCode(keyCode);
      if (keyCode == KeyEvent.KEYCODE_NUMPAD_DOT
          && event.getFlags() == KeyEvent.FLAG_FROM_SYSTEM
          && event.getScanCode() == 83) ///< NUMPAD_DELETE.
        guiKey = 0x2e;

      PushMessage(MSG_KEY_UP, "", guiKey, metaState, 0, event.getEventTime());

      if (printLog)
        Log.d("IMM", "onKeyUp(keyCode = '" + keyCode + "', keyEvent = {" + event + "}) returns true");

      return true;
    }

    return super.onKeyUp(keyCode, event);
  }

  /**
   * Sees keys before the keyboard does; it is used to hide the software keyboard when back is
   * released.
   */
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    // The hidden EditText gets the key first; its return value is ignored.
    editText.onKeyPreIme(keyCode, event);

    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (event.getAction() == KeyEvent.ACTION_UP)
        RCLMainActivity.SetSoftwareKeyboardVisibility(false, 0, 0, 0, 0);
    }

    // Returning false lets the key continue through normal dispatch, including the keyboard's own
    // back handling.
    return false;
  }
}
