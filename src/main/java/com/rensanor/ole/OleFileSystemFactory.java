package com.rensanor.ole;

/**
 * The factory loads an {@link IOleFileSystemFactory} when first call of {@link #getShared()}.
 * The class name of factory should be set as a system property "tfo.ole.factory".
 * As default, com.tf.fastole2.TFOleFsFactory is used.
 */
public abstract class OleFileSystemFactory implements IOleFileSystemFactory {

	public static IOleFileSystemFactory shared;

	/**
	 * @return the factory
	 */
	public static IOleFileSystemFactory getShared() {
		// Lazy load. A factory assigned to shared beforehand skips the reflective load.
		if (shared == null) {
			try {
				String factoryClassName = System.getProperty("tfo.ole.factory", "com.tf.fastole2.TFOleFsFactory");
				ClassLoader classLoader = OleFileSystemFactory.class.getClassLoader();
				shared = (IOleFileSystemFactory) classLoader.loadClass(factoryClassName).newInstance();
			} catch (Exception e) {
				// Any load failure, including a wrong class type, ends here without its cause.
				// shared stays null, so the next call tries again.
				throw new IllegalStateException("call setShared() first");
			}
		}
		return shared;
	}

}
