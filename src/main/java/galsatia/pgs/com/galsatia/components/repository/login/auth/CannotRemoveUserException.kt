package galsatia.pgs.com.galsatia.components.repository.login.auth

/** The server refused (403) to delete the signed-in account. */
class CannotRemoveUserException : Exception("This account cannot be removed")
