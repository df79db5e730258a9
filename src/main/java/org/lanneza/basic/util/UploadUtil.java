/*
 * Copies uploaded or local files into a folder under the web application's root, naming each file
 * by the current millisecond time plus its original extension. The folder name comes from the
 * "uploadpath" property via PropertyUtil. getBasePath resolves it against the servlet context on
 * the first call, caches it in UPLOAD_PATH and creates the directories if needed. saveUploadFiles
 * and saveFilesAsLocal share the synchronized saveFiles and differ only in the first path of each
 * returned pair. Every path helper needs a live Struts servlet context.
 */
package org.lanneza.basic.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.springframework.util.FileCopyUtils;

/**
 * 地址通用上传：多地址
 */
public class UploadUtil {

	private static final Logger logger = Logger.getLogger(UploadUtil.class);

	/**
	 * Cached on first use; a later change to "uploadpath" does not move it, while
	 * getpath(folderPath) in the returned paths uses the fresh value.
	 */
	private static File UPLOAD_PATH = null;

	private UploadUtil(){}

	/**
	 * 复制文件
	 * 
	 * @param src
	 * @param dst
	 */
	private static void copy(File src, File dst) {
		try {
			FileCopyUtils.copy(src, dst);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Rethrowing aborts the whole batch on one failed copy; files copied before it stay on
			// disk.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 提取扩展名 带点.
	 * 
	 * @param fileName
	 * @return String 文件扩展名
	 */
	public static String getExtention(String fileName) {
		// e.g. "a.b.JPG" gives ".JPG", and a name with no dot gives "".
		int pos = fileName.lastIndexOf(".");
		if (pos < 0)
			return "";
		return fileName.substring(pos);
	}

	/**
	 * 从全文件名中提取短文件名
	 * 
	 * @param fileName
	 * @return String
	 */
	public static String getShortName(String fileName) {
		return new File(fileName).getName();
	}

	/**
	 * 服务器上传之后调用本地机器存
	 * 
	 * @param myFile
	 * @param myFileFileName
	 * @return List<String>
	 */
	public static List<String> saveUploadFiles(List<File> myFile, List<String> myFileFileName) {
		return saveFiles(myFile, myFileFileName, true);
	}

	/**
	 * 服务器获取本地文件 存本地机器
	 * 
	 * @param myFile
	 * @param myFileFileName
	 * @return List<String>
	 */
	public static List<String> saveFilesAsLocal(List<File> myFile, List<String> myFileFileName) {
		return saveFiles(myFile, myFileFileName, false);
	}

	/**
	 * 删除一个文件
	 * 
	 * @param fullname
	 */
	public static void delete(String fullname) {
		File file = new File(fullname);
		if (file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 保存文件 ，路径、文件名
	 * 
	 * @param myFile
	 * @param myFileFileName
	 * @return List<String>
	 */
	private static synchronized List<String> saveFiles(List<File> myFile, List<String> myFileFileName,
			boolean webpathFlg) {
		// For file i, entry 2i is "uploadpath/name" (or the absolute file path when saving as
		// local) and entry 2i+1 is the real root plus folder plus "/" plus name; myFileFileName
		// needs at least as many entries as myFile.
		List<String> pathAndName = new ArrayList<String>();
		String folderPath = PropertyUtil.getProperty("uploadpath");
		File path = getBasePath(folderPath);
		File realPath;
		String fileName = "";
		for (int i = 0; i < myFile.size(); i++) {
			// Retries with a new timestamp while a file of that name exists; synchronized keeps
			// concurrent calls in this class from picking the same name.
			do {// 同一毫秒内的文件不可重名
				// 服务器会执行的扩展名存为 .txt
				fileName = new Date().getTime() + UploadUtil.getExtention(myFileFileName.get(i)).replaceFirst("(?i)^\\.(jsp[fx]?|xsp)$", ".txt");
				// After the regex, "report.JSPX" is saved as "<millis>.txt", while "a.png" keeps
				// ".png".
				realPath = new File(path, fileName);// file to save 存到服务器
			} while (realPath.exists());
			copy(myFile.get(i), realPath);

			if (webpathFlg) {
				pathAndName.add(folderPath + "/" + fileName);
				pathAndName.add(getpath(folderPath) + "/" + fileName);
			} else {
				pathAndName.add(realPath.getAbsolutePath());
				pathAndName.add(getpath(folderPath) + "/" + fileName);
			}
		}

		return pathAndName;
	}

	private static File getBasePath(String folderPath) {
		if (UPLOAD_PATH == null) {
			UPLOAD_PATH = new File(ServletActionContext.getServletContext().getRealPath("/"), folderPath);
			if (!UPLOAD_PATH.exists()) {
				UPLOAD_PATH.mkdirs();
			}
		}

		return UPLOAD_PATH;
	}

	/**
	 * Joins root and folder by plain concatenation, adding no separator of its own.
	 */
	public static String getpath(String folderPath) {
		return ServletActionContext.getServletContext().getRealPath("/") + folderPath;
	}

	/**
	 * 获取当前机器根地址
	 * 
	 * @return 根路径
	 */
	public static String getpath() {
		return ServletActionContext.getServletContext().getRealPath("/");
	}
}
