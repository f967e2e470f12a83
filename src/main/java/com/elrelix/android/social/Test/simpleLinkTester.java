/*
 * Starts a background thread that gives an MJpegClient the fixed camera stream URL in urltoverify
 * and then calls DoProcess on it, so creating a tester never blocks the caller.
 */
package com.elrelix.android.social.Test;

import com.solretra.android.mlivecams.Engine.MJpegClient;

public class simpleLinkTester {
    
    static String urltoverify="http://203.0.113.10/axis-cgi/mjpg/video.cgi?camera=2&resolution=352x240";
    
    public simpleLinkTester() {
       Runnable r=new Runnable() {
        
        public void run() {
            MJpegClient  client=new MJpegClient();
            client.SetMJPEGStreamIPCamUrl(urltoverify);
            client.DoProcess();
            
        }
    };
    new Thread(r).start();
        
    }
   
    
}
