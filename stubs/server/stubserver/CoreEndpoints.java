package stubserver;

/** The stand-in server's core endpoints (see StandInServer). */
class CoreEndpoints {

    static void register() {
    }
}
