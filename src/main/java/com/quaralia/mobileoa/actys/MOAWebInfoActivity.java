package com.quaralia.mobileoa.actys;

/**
 * Declares no members of its own, so it behaves exactly like MOABaseActivity.
 */
public class MOAWebInfoActivity extends MOABaseActivity {
}
