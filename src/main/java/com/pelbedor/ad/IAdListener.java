package com.pelbedor.ad;

/**
 * Handed to IAd.showAd; nothing calls a member of it.
 */
public interface IAdListener {
}
