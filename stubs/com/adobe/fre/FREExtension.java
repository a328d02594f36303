// Stand-in for the Adobe AIR runtime's FREExtension: the class AIR loads as the extension's initializer.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String type);

	void dispose();
}
