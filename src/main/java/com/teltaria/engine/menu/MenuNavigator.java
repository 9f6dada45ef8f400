/*
 * Names the admin pages and the direction of a move between them; an implementer shows the given
 * screen.
 */
package com.teltaria.engine.menu;

/** Moves the admin activity between its pages. */
public interface MenuNavigator {
	enum Screen {
		AdminMain,
		SurveyTable,
		Baselines,
		AdminPassword
	}

	enum Direction {
		Forward,
		Backward
	}

	void navigate(Screen screen, Direction direction);
}
