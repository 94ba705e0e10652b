/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/** The root of the tree that the director runs. */
public class CCScene extends CCNode {
}
