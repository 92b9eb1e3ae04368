package stubserver;

/** The stand-in server's pay endpoints (see StandInServer). */
class PayEndpoints {

    static void register() {
    }
}
