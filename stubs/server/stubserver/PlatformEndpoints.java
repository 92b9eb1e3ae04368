package stubserver;

/** The stand-in server's platform endpoints (see StandInServer). */
class PlatformEndpoints {

    static void register() {
    }
}
