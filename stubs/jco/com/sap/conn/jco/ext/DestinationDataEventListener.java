/*
 * Stand-in for SAP JCo, which no registry serves, and for the SAP system behind it. Only the
 * members that the project calls are here; the real sapjco3.jar replaces this folder.
 */
package com.sap.conn.jco.ext;

/**
 * Told by a provider that supports events when a destination's properties change.
 */
public interface DestinationDataEventListener {
}
