// Stand-in for the Taku (AnyThink) ad SDK's ATAdInfo, which its ad events carry.
package com.anythink.core.api;

public class ATAdInfo {
}
