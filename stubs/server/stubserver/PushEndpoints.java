package stubserver;

/** The stand-in server's push endpoints (see StandInServer). */
class PushEndpoints {

    static void register() {
    }
}
