/*
 * Struts2 action for multi-file upload. The framework fills myFile and myFileFileName as parallel
 * lists, execute hands them to UploadUtil.saveUploadFiles, stores the returned paths in
 * realPathString and sets uploadDone to "ok". The @JSON(serialize = false) getters keep the
 * temporary files and their names out of a JSON result, leaving the paths, the done flag and the
 * content types.
 */
package org.lanneza.basic.action;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts2.json.annotations.JSON;
import org.lanneza.basic.util.UploadUtil;

/**
 * 多附件上传
 */
public class UploadAction extends ActionSupport {
	private static final long serialVersionUID = 572146812454L;
	private final static Logger log = Logger.getLogger(UploadAction.class);
	private List<File> myFile;
	private List<String> myFileFileName;
	private List<String> realPathString;
	private List<String> myFileContentType;

	private String uploadDone;

	public List<String> getMyFileContentType() {
		return myFileContentType;
	}

	public void setMyFileContentType(List<String> myFileContentType) {
		this.myFileContentType = myFileContentType;
	}

	public List<String> getRealPathString() {
		return realPathString;
	}

	@JSON(serialize = false)
	public List<File> getMyFile() {
		return myFile;
	}

	public void setMyFile(List<File> myFile) {
		this.myFile = myFile;
	}

	@JSON(serialize = false)
	public List<String> getMyFileFileName() {
		return myFileFileName;
	}

	@JSON(serialize = false)
	public void setMyFileFileName(List<String> myFileFileName) {
		this.myFileFileName = myFileFileName;
	}

	public String getUploadDone() {
		return uploadDone;
	}

	public void setUploadDone(String uploadDone) {
		this.uploadDone = uploadDone;
	}

	public String execute() {
		log
				.debug("---------in upload--------------------------------------------------------------------------------");

		// With no files bound, INPUT is returned before anything is copied.
		if (getMyFile() == null) {
			return INPUT;
		}

		List<String> paths = UploadUtil.saveUploadFiles(getMyFile(),
				getMyFileFileName());

		// saveUploadFiles returns two entries per file, so indexes 0 and 1 are both paths of the
		// first file; this step requires at least one file in the list.
		log.debug(paths.get(0));
		log.debug(paths.get(1));

		realPathString = paths;

		log
				.debug("-------out upload----------------------------------------------------------------------------------");

		uploadDone = "ok";
		return SUCCESS;
	}
}
