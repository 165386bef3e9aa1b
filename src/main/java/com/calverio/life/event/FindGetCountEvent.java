/*
 * Declares no fields or methods; only the class type itself is available to users.
 */
package com.calverio.life.event;

public class FindGetCountEvent {
}
