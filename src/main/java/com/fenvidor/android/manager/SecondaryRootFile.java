/*
 * A LocalFile that reports the fixed label "extra" and answers getRootFile with the LocalFile
 * passed to its constructor.
 */
package com.fenvidor.android.manager;

import com.fenvidor.android.manager.file.LocalFile;
import com.fenvidor.android.manager.file.ManagedFile;

final class SecondaryRootFile extends LocalFile {
	
	final LocalFile rootFile;

	public SecondaryRootFile(String path, LocalFile rootFile) {
		super(path);
		
		this.rootFile = rootFile;
	}

	@Override
	public final String getLabel() {
		
		return "extra";
	}

	@Override
	public final ManagedFile getRootFile() {
		return rootFile;
	}
}
