package app.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import velvazo.helloworld.CurrencyItem;

import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * To parse and store data in XML files.
 *
 */
public class XmlDataStore {
	
	private Document document = null;

	/**
	 * <em>directory</em> means where the data file is
	 * <em>fileName</em> means the file name that needs to store data with the <em>extension</em>, such as <code>constants.xml</code> 
	 */
	private String directory, fileName;
	
	public XmlDataStore(String directory, String fileName) {
		this.directory = directory;
		this.fileName = fileName;
	}

	/**
	 * First, judge the data file that needs to store data whether exists or not
	 */
	private boolean dataFileExists() {
		File file = new File(directory + "/" + fileName);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Create a reader that does not resolve external entities
	 */
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}

	/*************************** Functions to interact with remote server **************************************/
	
	/**
	 * Read the ad show frequency from remote server
	 * 
	 * @return the ad show frequency, or an empty string on failure
	 */
	public static String fetchAdShowFrequency() {
		try {
			SAXReader reader = createReader();
			URL url = new URL("http://www.appvendor.example/data/paras.xml");
			Document document = reader.read(url);
			document.setXMLEncoding("utf-8");

			Element element = document.getRootElement();
			return element.elementText("ad_show_frequency");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * read currency quotes from a local file
	 * 
	 * @param xmlFile
	 * @return the quotes, or null when the file can't be read
	 */
	public static ArrayList<CurrencyItem> readCurrencyQuotes(File xmlFile) {
		ArrayList<CurrencyItem> itemKVList = new ArrayList<CurrencyItem>();
		try {
			SAXReader reader = createReader();
			Document document = reader.read(xmlFile);
			document.setXMLEncoding("utf-8");

			Element root = document.getRootElement();
			for(Iterator<Element> itor = root.elementIterator(); itor.hasNext(); ) {
				CurrencyItem item = new CurrencyItem();
				Element el = itor.next();
				item.setRate(el.elementText("price"));
				item.setCode(el.elementText("code"));
				item.setUpdateTime(el.elementText("ts"));
				itemKVList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return itemKVList;
	}

	/**
	 * Read the remote payment options xml and store them in an arraylist
	 * 
	 * @return the arraylist that stores the remote PayOptions
	 */
	public static ArrayList<PayOption> fetchRemoteItems() {
		ArrayList<PayOption> itemKVList = new ArrayList<PayOption>();
		try {
			SAXReader reader = createReader();
			URL url = new URL(StringDecoder.decodeUrl(""));
			Document document = reader.read(url);
			document.setXMLEncoding("utf-8");

			Element root = document.getRootElement();
			for (Iterator<Element> it = root.elementIterator(); it.hasNext();) {
				PayOption item = new PayOption();
				Element el = it.next();
				String amount = el.elementText(StringDecoder.decode(""));
				item.setAmount(amount);
				String usdAmount = el.elementText(StringDecoder.decode(""));
				item.setUsdAmount(usdAmount);
				item.setPrice(el.elementText(StringDecoder.decode("")));
				item.setFeeText(el.elementText(StringDecoder.decode("")) + StringDecoder.decode(""));
				item.setFeeTextForOtherLocale(el.elementText(StringDecoder.decode("")) + StringDecoder.decode(""));
				int distance = Integer.valueOf(amount) / 4;
				item.setName(String.valueOf(distance) + StringDecoder.decode(""));
				String periodAppendix = distance > 1 ? StringDecoder.decode("") : StringDecoder.decode("");
				item.setNameForOtherLocale(String.valueOf(distance) + periodAppendix);
				itemKVList.add(item);
			}
		} catch (Exception e) {
		}
		return itemKVList;
	}

	/**********************************************************/

	/**
	 * Fetch the application update info
	 * 
	 * @return the update info, or null when the fetch fails
	 */
	public static UpdateInfo fetchUpdateInfo() {
		UpdateInfo updateInfo = new UpdateInfo();
		try {
			SAXReader reader = createReader();
			URL url = new URL("http://www.appvendor.example/update/updateInfo.xml");
			Document document = reader.read(url);
			document.setXMLEncoding("utf-8");
			Element rootElement = document.getRootElement();
			updateInfo.setVersionCode(rootElement.elementText("version"));
			updateInfo.setVersionName(rootElement.elementText("versionName"));
			updateInfo.setDownloadUrl(rootElement.elementText("downloadUrl"));
			updateInfo.setPhpLinkUrl(rootElement.elementText("phpLinkUrl"));
			updateInfo.setDescriptionCn(rootElement.elementText("descriptionCn"));
			updateInfo.setDescriptionEn(rootElement.elementText("descriptionEn"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return updateInfo;
	}
	
	/**
	 * Fetch the video links
	 * 
	 * @return the video info, or null when the fetch fails
	 */
	public static VideoInfo fetchVideoInfo() {
		VideoInfo videoInfo = new VideoInfo();
		try {
			SAXReader reader = createReader();
			URL url = new URL("http://www.appvendor.example/data/video.xml");
			Document document = reader.read(url);
			System.out.println(document.toString());
			document.setXMLEncoding("utf-8");
			Element rootElement = document.getRootElement();
			videoInfo.setVideoUrlCn(rootElement.elementText("videoUrlCn"));
			videoInfo.setVideoUrlEn(rootElement.elementText("videoUrlEn"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return videoInfo;
	}
	
	/**
	 * Save the document into the file
	 * 
	 * @param doc
	 */
	private void saveDocument(Document doc) {
		try {
			OutputFormat outFmt = OutputFormat.createPrettyPrint();
			outFmt.setEncoding("utf-8");
			outFmt.setTrimText(false);// don't trim text
			File file = new File(directory + "/" + fileName);
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
			XMLWriter writer = new XMLWriter(out, outFmt);
			writer.setEscapeText(true);
			writer.write(doc);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*********************************** Methods for xml file initialization **************************************/
	/**
	 * Initialize the xml dom file to store calculator records<br/>
	 * If its directory doesn't exist, it will be created automatically<br/>
	 * If its file doesn't exist, it will be created automatically, too<br/>
	 */
	public void initCalcRecords() {
		createDataFile("calc_records");
	}
	
	/**
	 * Initialize the xml dom file to store constants<br/>
	 * If its directory doesn't exist, it will be created automatically<br/>
	 * If its file doesn't exist, it will be created automatically, too<br/>
	 */
	public void initConstants() {
		createDataFile("constants");
	}
	
	public void initCurrencies() {
		createDataFile("currencies");
	}
	
	public void initFunctions() {
		createDataFile("functions");
	}
	
	public void initTexts() {
		createDataFile("texts");
	}
	
	public void createDataFile(String elementName) {
		try {
			// Create directory if not existing
			File directoryFile = new File(directory);
			if (!directoryFile.exists()) {
				directoryFile.mkdir();
			}
			
			// Create file if not existing
			if (!dataFileExists()) {
				document = DocumentHelper.createDocument();
				document.addElement(elementName);
				saveDocument(document);
			}
		} catch (Exception e) {
		}
	}
	/*********************************** End of methods for xml file initialization **************************************/

	/**
	 * To delete the file with {@param fileNameWithExtension}
	 * 
	 * @param fileNameWithExtension e.g. constants.xml
	 */
	public boolean deleteFile(String fileNameWithExtension) {
		try {
			File theFile = new File(directory + "/" + fileNameWithExtension);
			if (theFile.exists() && theFile.isFile()) {// judge the existence of the file
				if (theFile.delete()) {
					return true;
				} else {
					return false;
				}
			} else {// does not exist or is not a file
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/******************************** Methods to load all records from local storage **************************************/
	public List<CalcRecord> loadCalcRecords() {
		try {
			initCalcRecords();
			readDocument();
			Element root = document.getRootElement();
			List<CalcRecord> list = new LinkedList<CalcRecord>();
			List<Element> calcRecordEles = root.elements("calc_record");
			if (calcRecordEles != null) {
				for (Element calcRecordEle : calcRecordEles) {
					String createTime = calcRecordEle.attributeValue("createTime");
					String savedText = calcRecordEle.elementText("savedText");
					String remark = calcRecordEle.elementText("remark");

					list.add(new CalcRecord(createTime, savedText, remark));
				}
				Collections.reverse(list);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<FunctionRecord> loadFunctions() {
		try {
			initFunctions();
			readDocument();
			Element root = document.getRootElement();
			List<FunctionRecord> list = new LinkedList<FunctionRecord>();
			List<Element> functionEles = root.elements("function");
			for (Element functionEle : functionEles) {
				String functionName = functionEle.attributeValue("functionName");
				String expression = functionEle.elementText("expression");
				String remark = functionEle.elementText("remark");

				list.add(new FunctionRecord(functionName, expression, remark));
			}
			Collections.reverse(list);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public List<TextRecord> loadTexts() {
		try {
			initTexts();
			readDocument();
			Element root = document.getRootElement();
			List<TextRecord> list = new LinkedList<TextRecord>();
			List<Element> nodes = root.elements("text");
			if (nodes != null) {
				for (Element el : nodes) {
					String createTime = el.attributeValue("createTime");
					String modifiedTime = el.attributeValue("modifiedTime");
					String name = el.elementText("name");
					String savedText = el.elementText("savedText");
					String remark = el.elementText("remark");

					list.add(new TextRecord(createTime, modifiedTime, name, savedText, remark));
				}
				Collections.reverse(list);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<ConstantRecord> loadConstants() {
		try {
			initConstants();
			readDocument();
			Element root = document.getRootElement();
			List<ConstantRecord> list = new LinkedList<ConstantRecord>();
			List<Element> constantEles = root.elements("constant");
			for (Element constantEle : constantEles) {
				String code = constantEle.attributeValue("code");
				String value = constantEle.elementText("value");
				String remark = constantEle.elementText("remark");

				list.add(new ConstantRecord(code, value, remark));
			}
			Collections.reverse(list);
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ArrayList<CurrencyRecord> loadCurrencies() {
		try {
			initCurrencies();
			readDocument();
			Element root = document.getRootElement();
			ArrayList<CurrencyRecord> list = new ArrayList<CurrencyRecord>();
			List<Element> currencyEles = root.elements("currency");
			for (Element currencyEle : currencyEles) {
				String code = currencyEle.elementText("code");
				String exchangeRate = currencyEle.elementText("exchangeRate");
				String updateTime = currencyEle.elementText("updateTime");
				
				list.add(new CurrencyRecord(code, exchangeRate, updateTime));
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/******************************** End of methods to load all records from local storage **************************************/

	/**
	 * Read the data file into the document if the file exists
	 */
	public Document readDocument() {
		if (dataFileExists()) {
			SAXReader saxReader = createReader();
			try {
				document = saxReader.read(new File(directory + "/" + fileName));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return document;
	}

	/******************************** Methods to merge records come from other sources or remote server **************************************/
	/**
	 * Merge local calc records with remote calc records<br/>
	 * If newly loaded list contains formulas that have different descriptions while exist in local source, such entries are regarded as newer<br/>
	 * formulas that exist in remote source are regarded as newer and should replace the local one, new formulas that do not exist in local source 
	 * will be added into local source
	 * @param newCalcRecords
	 * @return
	 */
	public boolean mergeCalcRecords(List<CalcRecord> newCalcRecords) {
		try {
			boolean sameTimeDifferentRemark = false;
			boolean newFormula = false;
			List<CalcRecord> localCalcRecords = loadCalcRecords();
			// loadCalcRecords lists the file's records in reverse; put them back in file order
			Collections.reverse(localCalcRecords);
			
			for (CalcRecord calcRecord : newCalcRecords) {
				boolean entryExists = false;
				for (CalcRecord localRecord : localCalcRecords) {
					if (calcRecord.getCreateTime().equals(localRecord.getCreateTime())) {
						if (!calcRecord.getRemark().equals(localRecord.getRemark())) {
							localRecord.setSavedText(calcRecord.getSavedText());
							localRecord.setRemark(calcRecord.getRemark());
							sameTimeDifferentRemark = true;
						}
						entryExists = true;
					}
				}
				if (!entryExists) {
					newFormula = true;
					localCalcRecords.add(calcRecord);
				}
			}
			if (sameTimeDifferentRemark || newFormula) {
				// First to delete the file since we are going to rewrite this file
				deleteFile(fileName);
				
				// Then create a new file with element root
				initCalcRecords();
				
				// Read the document
				Document document = readDocument();
				
				// Root element
				Branch rootBranch = document.getRootElement();
				
				for (CalcRecord calcRecord : localCalcRecords) {
					Element calcRecordEle = DocumentHelper.createElement("calc_record");
					if (calcRecord.getRemark() == null) {
						calcRecord.setRemark("");
					}
					calcRecordEle.addAttribute("createTime", calcRecord.getCreateTime());
					calcRecordEle.addElement("savedText").setText(calcRecord.getSavedText());
					calcRecordEle.addElement("remark").setText(calcRecord.getRemark());
					rootBranch.add(calcRecordEle);
				}
				
				// Save the document
				saveDocument(document);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Merge newly loaded constants with those stored on local storages<br/>
	 * If there are entries that exist in both of the newly loaded list and the local source, we regard 
	 * such entries are same even if their values may be different, therefore, these entries will be kept unchanged<br/>
	 * While new entries that exist only in the newly loaded list will be added into local source at the end
	 * 
	 * @param newConstants
	 * @return
	 */
	public boolean mergeConstants(List<ConstantRecord> newConstants) {
		try {
			initConstants();
			Document document = readDocument();
			Branch rootBranch = document.getRootElement();
			
			boolean newEntry = false;
			List<ConstantRecord> localConstantRecords = loadConstants();
			for (ConstantRecord constantRecord : newConstants) {
				boolean entryExists = false;
				if (localConstantRecords != null) {
					for (ConstantRecord localRecord : localConstantRecords) {
						if (constantRecord.getCode().equals(localRecord.getCode())) {
							entryExists = true;
						}
					}
				}
				if (!entryExists) {
					newEntry = true;
					
					Element constantEle = DocumentHelper.createElement("constant");
					constantEle.addAttribute("code", constantRecord.getCode());
					constantEle.addElement("value").setText(constantRecord.getValue());
					constantEle.addElement("remark").setText(constantRecord.getRemark());
					rootBranch.add(constantEle);
				}
			}
			if (newEntry) {
				saveDocument(document);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public void saveCurrencies(List<CurrencyItem> items, String lastUpdateTime) {
		try {
			File file = new File(directory + "/" + fileName);
			if (file.exists()) {
				file.delete();
			}
			file.delete();
			
			initCurrencies();
			Document document = readDocument();
			Element root = document.getRootElement();
			root.addAttribute("lastUpdateTime", lastUpdateTime);
			if (items != null) {
				for (CurrencyItem currencyItem : items) {
					Element currencyEle = DocumentHelper.createElement("currency");
					currencyEle.addElement("code").setText(currencyItem.getCode());
					currencyEle.addElement("exchangeRate").setText(currencyItem.getRate());
					currencyEle.addElement("updateTime").setText(currencyItem.getUpdateTime());
					root.add(currencyEle);
				}
			}
			saveDocument(document);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean mergeFunctions(List<FunctionRecord> newFunctions) {
		try {
			initFunctions();
			Document document = readDocument();
			Branch rootBranch = document.getRootElement();
			
			boolean newEntry = false;
			List<FunctionRecord> localFunctionRecords = loadFunctions();
			for (FunctionRecord functionRecord : newFunctions) {
				boolean entryExists = false;
				if (localFunctionRecords != null) {
					for (FunctionRecord localRecord : localFunctionRecords) {
						if (functionRecord.getFunctionName().equals(localRecord.getFunctionName())) {
							entryExists = true;
						}
					}
				}
				if (!entryExists) {
					newEntry = true;
					
					Element functionEle = DocumentHelper.createElement("function");
					functionEle.addAttribute("functionName", functionRecord.getFunctionName());
					functionEle.addElement("expression").setText(functionRecord.getExpression());
					functionEle.addElement("remark").setText(functionRecord.getRemark());
					rootBranch.add(functionEle);
				}
			}
			if (newEntry) {
				saveDocument(document);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean mergeTexts(List<TextRecord> newTexts) {
		try {
			boolean sameTimeDifferentModifiedTime = false;
			boolean newText = false;
			List<TextRecord> localTexts = loadTexts();
			// loadTexts lists the file's texts in reverse; put them back in file order
			Collections.reverse(localTexts);
			
			for (TextRecord text : newTexts) {
				boolean entryExists = false;
				for (TextRecord localText : localTexts) {
					if (text.getCreateTime().equals(localText.getCreateTime())) {
						if (!text.getModifiedTime().equals(localText.getModifiedTime())) {
							localText.setModifiedTime(text.getModifiedTime());
							localText.setName(text.getName());
							localText.setSavedText(text.getSavedText());
							localText.setRemark(text.getRemark());
							sameTimeDifferentModifiedTime = true;
						}
						entryExists = true;
					}
				}
				if (!entryExists) {
					newText = true;
					localTexts.add(text);
				}
			}
			if (sameTimeDifferentModifiedTime || newText) {
				deleteFile(fileName);
				
				initTexts();
				
				Document document = readDocument();
				
				Branch rootBranch = document.getRootElement();
				
				for (TextRecord text : localTexts) {
					Element element = DocumentHelper.createElement("text");
					if (text.getModifiedTime() == null) {
						text.setModifiedTime("");
					}
					element.addAttribute("createTime", text.getCreateTime());
					element.addAttribute("modifiedTime", text.getModifiedTime());
					element.addElement("name").setText(text.getName());
					element.addElement("savedText").setText(text.getSavedText());
					element.addElement("remark").setText(text.getRemark());
					rootBranch.add(element);
				}
				// Save the document
				saveDocument(document);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
