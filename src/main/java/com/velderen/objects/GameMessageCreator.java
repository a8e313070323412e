/*
 * Android Parcelable creator for GameMessage: it rebuilds a message through GameMessage's Parcel
 * constructor and allocates typed arrays, each through a helper method.
 */
package com.velderen.objects;

import android.os.Parcelable;

final class GameMessageCreator implements Parcelable.Creator<GameMessage> {
	public GameMessage parse(android.os.Parcel in) {
		return new GameMessage(in);
	}
	
	public GameMessage[] allocate(int size) {
		return new GameMessage[size];
	}

	@Override
	public GameMessage createFromParcel(android.os.Parcel source) {
		return parse(source);
	}

	@Override
	public GameMessage[] newArray(int size) {
		return allocate(size);
	}
}
