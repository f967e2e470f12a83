package com.solretra.android.dns;
import java.io.IOException;
// SKELETON: compiles only; the owning area writes it for real.
public class SSDP {
	static void sendDiscover() throws IOException { }
	static void ReceiveDiscover() { }
}
