/*
 * Exposes a custom permission name as a static string constant.
 */
package iconnect.instrumentandyou;

public final class Manifest {
	public static final class permission {
		public static final String V1 = "com.kakao.talk.theme.V1";
	}
}
