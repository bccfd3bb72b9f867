/*
 * Android activity whose whole behavior comes unchanged from Capacitor's BridgeActivity, since it
 * overrides nothing.
 */
package com.telsarix.artisterilgestion;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
}
