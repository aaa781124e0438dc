/** Stand-in for Unity's UnityPlayer: written from how the project calls it; not the real engine. */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /** Every message sent, as {gameObject, methodName, message}. */
    public static final List<String[]> messages =
            Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("[unity] " + gameObject + "." + methodName + "(" + message + ")");
        messages.add(new String[] {gameObject, methodName, message});
    }
}
