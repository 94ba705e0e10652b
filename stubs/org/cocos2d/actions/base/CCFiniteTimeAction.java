/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.base;

/** An action that ends. */
public abstract class CCFiniteTimeAction extends CCAction {
}
