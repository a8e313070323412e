/*
 * Response receiver that holds a BankFragment and overrides no response handling.
 */
package com.velderen.fragments;

import com.velderen.activities.ResponseReceiver;

class FragmentCallback extends ResponseReceiver {
    final BankFragment owner;

    FragmentCallback(BankFragment owner) {
        this.owner = owner;
    }
}
