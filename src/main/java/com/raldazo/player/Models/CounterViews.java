/*
 * Serializable holder for a reply's message and value strings, set field by field.
 */
package com.raldazo.player.Models;

import java.io.Serializable;

public class CounterViews implements Serializable {
    public String message;
    public String value;
}
