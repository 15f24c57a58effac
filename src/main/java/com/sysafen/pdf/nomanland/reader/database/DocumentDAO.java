/*
 * Declares storage operations on CloudAccDto records keyed by a cloud type string: lookup, bulk
 * insert, delete, updating a stored oauth response, account activation switches and an existence
 * check.
 */
package com.sysafen.pdf.nomanland.reader.database;

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto;

import java.util.List;

public interface DocumentDAO {
	List<CloudAccDto> findByEmail(String cloudType);

	void insertAll(List<CloudAccDto> users);

	void delete(String cloudType);


	List<CloudAccDto> getCloudByType(String cloudType);

	void disActiveAccount();

	void activeAccount(String cloudType);

	List<CloudAccDto> getAllNormal();

	void update(String cloudType, String oauthResponse);

	boolean checkExistAccount(String cloudType);
}
