// Stand-in for the SMAAD ad SDK's splash callback (an ad service, not served here).
package jp.gmotech.moreapps;

public interface SplashViewCallback {
	void onSuccessLoadingSplashImage(SplashView splashView);

	void onFailLoadingWithError(SplashView splashView);

	void onTapSplashAd(SplashView splashView);
}
