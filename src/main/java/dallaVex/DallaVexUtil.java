/*
 * Loads a native library when the class is first used and declares native calls that act on an
 * integer document handle. The Java methods keep the current handle in objID together with
 * numPages and the current page size. Every open method passes any open handle to saveFile with an
 * empty path before replacing it. addSealNew builds a page and position string for the native
 * addSeal. When sealMode is 1 it first tries an external signature: it reads the document bytes,
 * signature hash and position, signs with a PKCS#12 key, writes the signature as hex into the
 * bytes and reopens them.
 */
package dallaVex;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**           
 * 签章核心lib库调用工具
 * 
 * 
 */
public class DallaVexUtil {
	private static String dllname = "AutoDallaVexUtil";
	static {
		// This runs once, during class initialization. If the library cannot be loaded, the class
		// cannot be used and none of the native methods below can be called.
		System.loadLibrary(dllname);
	}
	
	/**
	 * 连接标识
	 */
	public int objID = 0;
	/**
	 * AIP文档页面数
	 */
	public int numPages = 0;
	
	/**
	 * 当前页面宽(点)
	 */
	public float pageWidth = (float)0;
	/**
	 * 当前页面高(点)
	 */
	public float pageHeight = (float)0;
	
	/**
	 * Natives that take objID act on a handle returned by openObj, openData, openTempObj or
	 * openTempData.
	 */
	public native int verifyLic(String serialNumber, String debugKey);
	public native int openTempObj(String pathname);
	public native int openTempData(byte[] aipdata);
	public native int openObj(String pathname,int type);
	private native int openData(byte[]	aipData);
	public native String getValueEx(int objID,String name,int cpage,String subNamw,int pos,String defaultValue);
	public native int setValue(int objID,String name,String value);
	public native int setValueEx(int objID,String name,int cpage,int pos,String value);
	public native byte[] getData(int objID);
	public native byte[] getAIPData(int objID);
	public native int saveFile(int objID,String pathname);
	public native int addSeal(int objID,String pagesData,String pfx, String mark);  //1-正常
	public native String hitTest(int objID,int xPos,int yPos);
	public native int undoAll(int objID);
	public native int undo(int objID);
	public native int login(int objID,String user,int type,String password);
	public native int pasteNodes(int objID,String pathname);
	public native int pasteNodesEx(int objID,String pathname,int page,int x,int y,int width,int height);
	public native int pasteNodesToArea(int objID,String pathname,String parentNode);
	public native String copyNodes(int objID);
	public native int delNode(int objID,String nodePath);
	public native int insertPage(int objID,int refPage,int newPageWidth,int newPageHeight);
	public native int getPageCount(int objID);
	public native int gotoPage(int objID,int page);
	public native int[] drawPen(int objID,int page,float xPos,float yPos,int penFlag);
	public native int insertNote(int objID,String note,int clr,int page,int x,int y,int fontsize,int width);
	public native String getNoteByIndex(int objID,int index,int maxwidth);
	public native int setNotePos(int objID,String name,int page,int x,int y,int clr);
	public native int setNotePosEx(int objID,String name,int page,int x,int y,int width,int height);
	public native int mergeFile(int objID,String filename,int xPos);
	public native int insertEmbFile(int objID,String pathname,String name,int page,int xPos,int yPos);
	public native byte[] getAttachData(int objID,int index);
	public native int setSealBmpData(int objID,String bmpdata,int len);
	public native byte[] getSealSignOriData(int objID,String pagesData);
	public native byte[] getSealSignSHAData(int objID,String pagesData);
	public native String getNextSeal(int objID,String page_and_id);
	public native byte[] getSealP7(int objID,String sealMark);
	public native int setPenProp(int objID, int penWidth, int penClr);
	public native int setSealMode(int objID, int sealMode_Req);
	public native int[] getSealPos(int ObjID, String pagesData);
	public native byte[] getSignSHAData(int ObjID);
	public native int getSignPos(int ObjID);
	public native int setUserInfoEx(int objID, String user, int type, int flag, String info);
	public native int getNoteNum(int objID, int page, int clr);
	public native int detachPageBmp(Bitmap bm, int objID);
	public native int attachPageBmp(Bitmap bm, int objID);
	public native int cancelDrawPage(int objID);
	public native int drawAndroidPage(int objID);
	public native int drawAndroidPageEx(int objID, int width, int height);
	public native int drawDraftPage(int objID);
	public native int drawDraftPageEx(int objID, int width, int height);
	public native String findText(int objID, String text, int page, int pos, int flag, int direction);
	public native String findTextEx(int objID, String text, int page, int pos, int flag, int direction, int mode);
	public native int setAndroidPageInfo(int objID, float x, float y, int width, int height, int angle, int lock);
	public native float getPageWidth(int objID);
	public native float getPageHeight(int objID);
	public native String getSealInfo(int objID, String pos, int gInfo);
	/**
	 * 改变画笔属性
	 * @param penWidth
	 * @param penColor
	 * @return
	 */
	public  int setPenProp(int penWidth, int penColor){
		// Uses the current handle, so a document must be open first.
		int penres = this.setPenProp(objID, penWidth, penColor);
		return penres;
	}
	/**
	 * 跳转到相应页面
	 * @param page
	 * @return
	 */
	public  int gotoPageNew(int page){
		// The page is clamped into 0..numPages-1; for example, with numPages 5, page 7 becomes 4
		// and page -2 becomes 0. With numPages 0, page 0 becomes -1.
		if(page > (numPages-1)){
			page = numPages-1;
		}else if(page < 0){
			page = 0 ;
		}
		int gotopage = this.gotoPage(objID, page);
		// The size is read again after the jump, so pageWidth and pageHeight describe the page
		// just opened.
		pageWidth = getPageWidth(objID);
		pageHeight = getPageHeight(objID);
		return gotopage;
	}
	/**
	 * 批量盖章 
	 * @param 页面序号
	 * @param 章体横坐标（磅）
	 * @param 章体纵坐标（磅）
	 * @param 章体路径（盖普通章、骑缝章时为路径地址，盖矢量章时为json字符串）
	 * @param 证书路径
	 * @param 证书密码
	 * @param 骑缝章ID（盖普通章时为空）
	 * @param 印章类型（0-普通章  1-手写签章  2-骑缝章）
	 * @return 
	 */
	public boolean addSealNew(int pageIndex,int xPos,int yPos,String sealBmpPath,String pfxPath,String pfxPassward,String sealChipId,int sealMode){
		String d1 ="";
		// For example, page 0, x 100, y 200 and path /s.png give "0,100,8,200,/s.png". With the
		// STRDATA: prefix, every occurrence of that prefix is removed and the third field is 4
		// instead of 8.
		if(sealBmpPath.startsWith("STRDATA:")){
		    String replace = sealBmpPath.replace("STRDATA:", "");
		    d1 = String.format("%d,%d,4,%d,%s", pageIndex,xPos,yPos,replace);
		}else{
		    d1 = String.format("%d,%d,8,%d,%s", pageIndex,xPos,yPos,sealBmpPath);
		}
		int addSeal = -1;
		// The mode is set on the native side before either addSeal call below.
		setSealMode(objID, sealMode);
		// If the native addSeal here does not return 1, or the reopened handle is not positive,
		// control falls through to the certificate-based addSeal below. Only an exception returns
		// false directly.
		if(sealMode==1){
			System.out.println("sealMode:"+sealMode);
			int ret = addSeal(objID, d1, "", "AUTO_ADD_SEAL_FROM_PATH");  //1-正常
			System.out.println("ret:"+ret);
			if (ret == 1) {
				try {
					// The bytes, hash and position are all read from the same handle before
					// openFile replaces it.
					byte[] pdfbs = getData(this.objID);
					System.out.println("pdfbs"+pdfbs.length);
					byte[] data = getSignSHAData(this.objID);
					System.out.println("data"+data.length);
					int pos = getSignPos(this.objID);
					System.out.println("pos"+pos);
					KeyStore keyStore = getKeyStore(pfxPath, pfxPassward);
					byte[] signedData = CertUtil.signP7Bytes(data,keyStore, pfxPassward);
					// The signature is written into pdfbs in place as hex text starting at pos.
					byte[] savebs = chgBs(pdfbs,pos,signedData);
					// openFile(byte[]) saves the current handle and stores the new one in objID
					// and numPages. Success here means only that the new handle is positive.
					int objIDNew = openFile(savebs);
					System.out.println("\u76d6\u7ae0\u540e\u91cd\u6253\u5f00\u540e\u7684ID\uff1a"+objIDNew);
					if(objIDNew > 0){
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		String pfx =null;
		// An empty password uses the path alone; otherwise the certificate string takes the form
		// path;PWD:=password, for example "/a.pfx;PWD:=abc".
		if(pfxPassward.equals("")){
		    pfx =pfxPath;
		}else{
		    pfx =pfxPath+";PWD:="+pfxPassward;
		}
		System.out.println("pfx:"+pfxPath);
		// Mode 2 uses the AUTO_ADD_SEAL_FROM_PATH: mark, and every other mode uses ANDROID_. In
		// both cases sealChipId is appended.
		if(sealMode==2) {
			addSeal = addSeal(objID, d1, pfx,"AUTO_ADD_SEAL_FROM_PATH:"+sealChipId);
		}else{
			addSeal = addSeal(objID, d1, pfx,"ANDROID_"+sealChipId);
		}
		System.out.println("addseal:"+addSeal);
		// The native return code 1 is the only value treated as success.
		return addSeal==1;
	}
	/**
	 * 打开签章文档
	 * @param openPath
	 * @return
	 */
	public int openFile(String openPath){
		// The open handle is saved before objID is overwritten. After that, numPages comes from
		// the new handle.
		if(objID != 0){
			saveFile(objID, "");
		}
		objID = openObj(openPath,1);
		numPages = getPageCount(objID);
		return objID;
	}
	/**
	 * 打开签章文档
	 * @param openPath
	 * @param flag 文件类型
	 * @return
	 */
	public int openFile(String openPath,int flag){
		if(objID != 0){
			saveFile(objID, "");
		}
		// Same as the single-argument version, except that the caller chooses the type passed to
		// openObj instead of 1.
		objID = openObj(openPath,flag);
		numPages = getPageCount(objID);
		return objID;
	}
	/**
	 * 打开临时文件
	 * @param openPath 临时文档路径
	 * @return
	 */
	public int openTempFile(String openPath){
		if(objID != 0){
			saveFile(objID, "");
		}
		// Opens by path through openTempObj. Saving and refreshing the page count work as in
		// openFile.
		objID = openTempObj(openPath);
		numPages = getPageCount(objID);
		return objID;
	}
	/**
	 * 打开临时文件
	 * @param aipdata
	 * @return
	 */
	public int openTempFile(byte[] aipdata){
		if(objID != 0){
			saveFile(objID, "");
		}
		// The temporary document is opened from bytes, not from a path.
		objID = openTempData(aipdata);
		numPages = getPageCount(objID);
		return objID;
	}
	/**
	 * 新建文档
	 * 
	 * @return
	 */
	public int openFile(){
		if(objID != 0){
			saveFile(objID, "");
		}
		// An empty path asks openObj for a new document. numPages is set to 1 without asking the
		// library.
		objID = openObj("", 1);
		numPages = 1;
		return objID;
	}
	/**
	 * 打开签章文件
	 * @param aipdata
	 * @return
	 */
	public int openFile(byte[]	aipdata){
		if(objID != 0){
			saveFile(objID, "");
		}
		// openData is private, so this method is the only way to reach it from outside the class.
		objID = openData(aipdata);
		numPages = getPageCount(objID);
		return objID;
	}
	/**
	 * 插入空白页
	 * @param x			页宽
	 * @param y			页高
	 * @param location  在当前页的适当位置后面插入
	 * @return ret		新插入页面的索引值
	 */
	public int insertEmptyPage(int x,int y,int location){
		// Arguments go to insertPage in the order (refPage, width, height), so location is passed
		// first as the reference page.
		return insertPage(objID, location, x, y);
	}
	// 从pfx证书文件加载密钥库，失败时返回null
	private static KeyStore getKeyStore(String pfxPath,
			String psd) {
		// Any of the caught exceptions is printed and the method returns null.
		KeyStore keyStore;
		try {
			keyStore = KeyStore.getInstance("pkcs12");
			InputStream is=new FileInputStream(pfxPath);
			keyStore.load(is, psd.toCharArray());
			is.close();
			return keyStore;
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return null;
	}
	// 0-15转换为对应的十六进制字符
	private byte toByte(int data) throws Exception{
		// 0 to 9 map to the ASCII digits and 10 to 14 to the letters a to e. Every other value, 15
		// or out of range, gives f.
		byte ret = 0;
		switch (data){
		case 0:
			ret = 0x30;//0
			break;
		case 1:
			ret = 0x31;//1
			break;
		case 2:
			ret = 0x32;//2
			break;
		case 3:
			ret = 0x33;//3
			break;
		case 4:
			ret = 0x34;//4
			break;
		case 5:
			ret = 0x35;//5
			break;
		case 6:
			ret = 0x36;//6
			break;
		case 7:
			ret = 0x37;//7
			break;
		case 8:
			ret = 0x38;//8
			break;	
		case 9:
			ret = 0x39;//9
			break;
		case 10:
			ret = 0x61;//a
			break;
		case 11:
			ret = 0x62;//b
			break;
		case 12:
			ret = 0x63;//c
			break;
		case 13:
			ret = 0x64;//d
			break;
		case 14:
			ret = 0x65;//e
			break;
		default:
			ret = 0x66;//f
			break;
		}
		return ret;
	}
	// 一个字节转换为两个十六进制字符
	private byte[] bt2bt(byte bt) throws Exception{
		// Masking before the shift stops sign extension. For example, byte 0xA5 (-91) gives i1 =
		// 10 and i2 = 5, which become "a5".
		int i1 = (bt & 0xf0)>>4;
		int i2 = bt  & 0xf ;
		byte[] rb = new byte[2];
		
		rb[0] = toByte(i1);
		rb[1] = toByte(i2);
		return rb;
	}
	// 将签名数据以十六进制文本写入文档数据的签名位置
	private byte[] chgBs(byte[] pdfbs,int pos,byte[] singedData){
		// Each signature byte becomes two lowercase hex characters, so the hex block is twice the
		// signature length.
		byte[] insertBs = new byte[singedData.length*2];
		try {
			
			for(int i=0;i<singedData.length;i++){
				byte[] temp = bt2bt(singedData[i]);
				
				insertBs[i*2] = temp[0];
				insertBs[i*2+1] = temp[1];
			}
			int insertlen = insertBs.length;
			// This overwrites 2 × signature length bytes of pdfbs starting at pos. If that runs
			// past the end, the exception is printed and the partly written array is still
			// returned.
			for(int i=pos;i<(pos+insertlen);i++){
				pdfbs[i] = insertBs[i-pos];
			}
			return pdfbs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pdfbs;
	}
}
