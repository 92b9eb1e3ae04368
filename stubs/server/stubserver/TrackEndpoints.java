package stubserver;

/** The stand-in server's track endpoints (see StandInServer). */
class TrackEndpoints {

    static void register() {
    }
}
