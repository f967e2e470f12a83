package com.elrelix.android.social.amazon;
import java.util.Map;
// SKELETON: compiles only; the owning area writes it for real.
public class SignedRequestsHelper {
	public String sign(Map<String, String> params) { return null; }
}
