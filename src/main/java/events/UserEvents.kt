package events

/** Posted on the app's event bus when a user signs in. */
class UserAuthenticatedEvent

/** Posted on the app's event bus when the user signs out. */
class UserLoggedOutEvent

/** Posted on the app's event bus when a sign-in fails. */
class UserLoginErrorEvent
