/*
 * Declares an empty class with no fields or methods.
 */
package com.melvirix.bukkit.ToggleItLite;

public class Action {
	//Empty
}
