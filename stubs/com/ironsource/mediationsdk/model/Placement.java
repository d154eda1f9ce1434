/* Stand-in for the IronSource ad SDK's ad placement, handed to the rewarded-video listener. */
package com.ironsource.mediationsdk.model;

public class Placement {
}
