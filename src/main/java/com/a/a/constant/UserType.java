/*
 * Lists user categories; the demo sends name() lowercased as a user type.
 */
package com.a.a.constant;

public enum UserType {
    ANONYMOUS,
    REGISTERED,
    ACCOUNT,
    THIRD_PARTY,
    TYPE1,
    TYPE2,
    TYPE3,
    TYPE4,
    TYPE5
}
