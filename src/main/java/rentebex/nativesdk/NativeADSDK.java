/*
 * Each NativeGameAd module found by ModuleFactory is initialised with the handler's "native" ad
 * listener.
 */
package rentebex.nativesdk;

import rentebex.factorys.ModuleFactory;
import rentebex.handler.PublicizesHandler;
import rentebex.modules.NativeGameAd;

/**
 * Starts the native ad modules.
 */
public class NativeADSDK {

    public static void init() {
        for (NativeGameAd ad : ModuleFactory.getModules(NativeGameAd.class)) {
            ad.onInit(PublicizesHandler.getInstance().getAdListener("native"));
            // Reassigned on every pass, so with several modules only the last stays in nativeAd;
            // with none it is left unchanged.
            PublicizesHandler.getInstance().nativeAd = ad;
        }
    }
}
