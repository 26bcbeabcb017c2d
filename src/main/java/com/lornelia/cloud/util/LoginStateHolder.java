package com.lornelia.cloud.util;

/**
 * The login state of {@link UserState} (user type, membership, authority, line choice), under the
 * name part of the app uses.
 */
public class LoginStateHolder extends UserState {
}
