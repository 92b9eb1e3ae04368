package stubserver;

/** The stand-in server's feature endpoints (see StandInServer). */
class FeatureEndpoints {

    static void register() {
    }
}
