/*
 * Collects the text lines returned in a program run's WRITES table.
 */
package de.pribenia.sap.connector;

import java.util.ArrayList;
import java.util.List;

public final class ProgramOutput 
{
   public List lines = new ArrayList(); 
}
