package com.quavinex.investwell.PostRest;

/**
 * The app's REST interface. PortfolioFragment only declares a field of this type; no call goes
 * through it yet.
 */
public interface ApiInterface {
}
