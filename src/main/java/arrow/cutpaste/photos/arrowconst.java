package arrow.cutpaste.photos;

/**
 * The ad unit ids of CropActivity (placeholders, not live ids).
 */
public class arrowconst {

	/**
	 * The "ca-app-" prefix marks both as AdMob unit ids, the same test AdConfig ids go through.
	 */
	public static final String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000001";
	public static final String INTERSTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000002";
}
