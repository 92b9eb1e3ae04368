package stubserver;

/** The stand-in server's login endpoints (see StandInServer). */
class LoginEndpoints {

    static void register() {
    }
}
