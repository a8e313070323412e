/*
 * Keeps a single User instance on the game, so code already holding game.user sees later replies
 * through mergeFrom.
 */
package com.velderen;

import com.velderen.objects.User;

/**
 * Holds the signed-in user on the game.
 */
public class UserStore {
	final VeldeRen game;

	public UserStore(VeldeRen game) {
		this.game = game;
	}

	/**
	 * The first user becomes the game's user; later ones are merged into it.
	 */
	public void setUser(User user) {
		if (game.user == null) {
			game.user = user;
		} else {
			game.user.mergeFrom(user);
		}
	}
}
