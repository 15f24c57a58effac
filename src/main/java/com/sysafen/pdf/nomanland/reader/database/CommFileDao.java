/*
 * Declares storage operations over two record types, FileDocDto and FileRecentDto: single and bulk
 * inserts, keyed lookups, search by a key string, and deletes by path. Methods that return
 * LiveData give an observable result, while the ones suffixed Normal hand back a plain value or
 * list directly to the caller.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.lifecycle.LiveData;

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto;
import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto;

import java.util.List;

public interface CommFileDao {

	void insert(FileDocDto file);

	void insertRecent(FileRecentDto file);

	LiveData<List<FileRecentDto>> getAllRecentFile();

	List<FileRecentDto> searchAllRecentFileNormal(String searchKey);

	List<FileDocDto> searchAllFavoriteFileNormal(String searchKey);

	List<FileRecentDto> getAllRecentFileNormal();

	List<FileDocDto> getAllFavoriteFileNormal();

	LiveData<List<FileDocDto>> getAllFavoriteFile();

	LiveData<FileDocDto> findByPath(String fileDocId);

	LiveData<FileRecentDto> findByPathRecent(String fileDocId);

	FileDocDto findByPathNormal(String fileDocId);

	void insertAll(List<FileDocDto> users);

	void insertRecentAll(List<FileRecentDto> users);

	void deleteList(List<String> paths);

	void deleteListRecent(List<String> paths);

	void delete(String path);

	void deleteRecent(String path);
}
