/** Stand-ins for outside SDKs that no registry serves; each file says what it stands in for. */
package stubs;
