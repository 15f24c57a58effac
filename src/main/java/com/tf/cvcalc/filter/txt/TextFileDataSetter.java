package com.tf.cvcalc.filter.txt;

import com.tf.spreadsheet.doc.ExternalNameRef;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.FormulaUtil;
import com.tf.cvcalc.filter.ExternalDataSizeGetter;
import com.tf.cvcalc.filter.ExternalImportOverRangeException;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DateFormatSymbols;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.LocaleFormatList;
import com.tf.spreadsheet.doc.format.TokenList;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.util.CharUtil;
import com.tf.spreadsheet.doc.util.FormattedNumberParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * TextFile을 읽은 뒤에 그 Data를 CellRange에 설정한다.
 * 
 */
public class TextFileDataSetter implements ExternalDataSizeGetter {
	/** 읽게 될 텍스트 파일 구조 */
	private TextImportInfo textInfo;

	/** Charset문자열을 받아 File을 읽는다. */
	private BufferedReader reader;


	private XFile xfile;

	/** 날짜포맷 사용할 Format(메모리)의 Index  */
	private short dateFormatIndex = 0;	
	
	/** 파싱한 숫자 임시 저장용 */
	private	FormattedNumberParser	numberParser	= new FormattedNumberParser();

	/** 처리될 셀의 최대 범위 초과 여부   */ 
	private boolean isMaxBoundsOver;
		
	/**
	 * Scratch format shared across calls. It is valid only after applyDateFormat runs for the
	 * current cell.
	 */
	CellFormat cellformat = null;
	
	
	protected CVSheet sheet;
	
	// 무엇을 text로 읽을 것인가  
	private String[] strResult;
	
	
	/**
	 * File source: the reader is opened only in setCelldata or getSize.
	 */
	public TextFileDataSetter(FilterWorkbook workbook, 
			TextImportInfo textInfo, XFile xfile) {
		
		this.textInfo = textInfo;
		this.xfile = xfile;
		
		initDefaultDateFormatStr(workbook);
	}

	/**
	 * In-memory source: xfile stays null and reader stays null, which selects the line-array
	 * paths.
	 */
	public TextFileDataSetter(FilterWorkbook workbook, 
			TextImportInfo textInfo, String[] strResult) {
		
		this.textInfo = textInfo;
		this.strResult = strResult;
		
		initDefaultDateFormatStr(workbook);
	}

	/**
	 * 현재 1개의 section을 구성하는 문자열배열 lineStr을 분석하여 각 셀별로 분할
	 * 
	 * @param lineStr1 행단위로 읽은 문자열 1개
	 * @return 열단위로 구분된 문자(열) 여러개
	 */
	private List getDelimiters(String lineStr1)
	{
		TextImportDelimitInfo textDelimitInfo = (TextImportDelimitInfo) textInfo;
		
		List<String> returnList = new ArrayList<String>(1);
		
		char[] lineChar = lineStr1.toCharArray();
		String curElement = new String("");
		// isTextFix is per line. It is reset here and toggled as a side effect of
		// isFindSelectedDel.
		isTextFix = false;
		for(int i = 0; i < lineChar.length;)
		{
			// isFindSelectedDel runs before !isTextFix is tested and flips isTextFix when it sees
			// the text qualifier, so a delimiter inside a qualified section is not a split point.
			if(isFindSelectedDel(lineChar[i]) && !isTextFix)
			{
				if(textDelimitInfo.isAsOneChecked) { // when checked Tread consecutive delimiters as one
					if(i + 1 < lineChar.length) {
						// With merging on, this delimiter is skipped and the following one does
						// the split.
						boolean savedTextFix = isTextFix;
						boolean nextIsDel = isFindSelectedDel(lineChar[i+1]);
						isTextFix = savedTextFix;
						if(nextIsDel) { i++; continue; }
					}
				}
				
				returnList.add(curElement);
				curElement = new String("");
			}
			else
			{		
				// The qualifier character itself is dropped from the cell text.
				if(textDelimitInfo.selectedTextFixCombo != null && textDelimitInfo.selectedTextFixCombo.equals(""+ lineChar[i]))
				{
					
				}
				else
				{
					curElement = new StringBuilder(curElement).append(lineChar[i]).toString();
				}
			}
			i++;
		}
		
		// A trailing empty field is not added, so "a,b," yields [a, b].
		if(!curElement.equals("")) {
			returnList.add(curElement);		
		}		
		
		// An empty line still yields one element, so every input line produces a row.
		if(returnList.size() == 0) { returnList.add(lineStr1); }
				
		return returnList;
	}

	private boolean isTextFix;
	private boolean isFindSelectedDel(char aChar)
	{
		TextImportDelimitInfo textDelimitInfo = (TextImportDelimitInfo) textInfo;
		
		String curChar = ""+aChar;

		// charAt(0) requires a non-empty selectedTextFixCombo whenever it is non-null.
		if(textDelimitInfo.selectedTextFixCombo != null && textDelimitInfo.selectedTextFixCombo.charAt(0) == aChar && isTextFix == false) {
			isTextFix = true;
		} else if(textDelimitInfo.selectedTextFixCombo != null && textDelimitInfo.selectedTextFixCombo.charAt(0) == aChar && isTextFix == true) {
			isTextFix = false;
		}	
	
		if(textDelimitInfo.isTabChecked && curChar.equals("\t")) return true;
		if(textDelimitInfo.isSemicolonChecked && curChar.equals(";")) return true;
		if(textDelimitInfo.isCommaChecked && curChar.equals(",")) return true;
		if(textDelimitInfo.isSpaceChecked && curChar.equals(" ")) return true;
		// The extra delimiter string is compared with one character, so it matches only when it is
		// exactly one character long.
		if(textDelimitInfo.isEtcChecked && curChar.equals(textDelimitInfo.getEtcStr())) return true;

		return false;		
	}
	
	/**
	 * 문자열이 날짜 유형식인지 판별한다.
	 * 
	 * @param data 판별하려는 문자열
	 * @param colInfo 날짜유형을 가진 열 정보
	 * @return 날짜서수 or (-1)
	 */
	private double isDateForm(String data, TextImportInfo.TextColInfo colInfo) {
		
		int type = colInfo.dateInfo;
		char[] dataChar = data.toCharArray();

		// Rejects values with letters and values that have no separator at all, so plain numbers
		// are never read as dates.
		if(isIncludeChar(dataChar))	{ return -1.0; }
		if(!existSpecialChar(dataChar)) { return -1.0; }
		
		String resultStr = "";  // 가능한 모든 포맷을 고려하려면 일단은 /를 다 바꾸어버리자.
		// Every non-digit becomes '/', so "1.2.3" and "1-2-3" both become "1/2/3" and one pattern
		// per dateInfo covers any separator.
		for(short i=0; i < dataChar.length; i++)
		{
			if(isNumber(dataChar[i]))	{ resultStr = new StringBuilder(resultStr).append(dataChar[i]).toString(); }
			else 						{ resultStr += "/"; }
		}
	
		String format = "";		
		if(type == 0)		{ format = "mm/dd/yyyy";}
		else if(type == 1)	{ format = "dd/mm/yyyy";}
		else if(type == 2)	{ format = "yyyy/mm/dd";}
		else if(type == 3)	{ format = "mm/yyyy/dd";}
		else if(type == 4)	{ format = "dd/yyyy/mm";}
		else if(type == 5)	{ format = "yyyy/dd/mm";}
	
		return isDate(resultStr, format);
	}
	
//	 문자가 0~9 사이의 숫자인지 true/false를 리턴
	private boolean isNumber(char aChar)
	{
		if(aChar >= '0' && aChar <= '9') return true;
		else return false;
	}
	
	/**
	 * 그 문자가 숫자로 이루어진 문자인지 검사
	 * 
	 * @param chars
	 * @return 파싱된 숫자값, 숫자가 아니면 -1
	 */
	private double isNumber(char[] chars) {

		try {
			numberParser.parse(sheet.getWorkbook().alignments, chars);
		} catch 	(NumberFormatException e) {
			
			return -1.0;	// 현재 포맷에 파싱할 수 없는 문자열임을 의미함.
		}
	
		return numberParser.value;
	}
	
	
	
	/**
	 * 문자열을 가공하여 셀에 값과 서식을 설정한다.
	 * 
	 * @param colStr 현재 저장하려는 cell의 Str
	 * @param col 현재 cell의	Column번호
	 * @param row 현재 cell의	Row번호
	 */
	private void setCellData(String colStr, TextImportInfo.TextColInfo theTextColInfo, int col, int row) {
		TextImportInfo.TextColInfo textColInfo = theTextColInfo;
		colStr = createAdvanceStr(colStr);	//advancedNunber처리,,    
		colStr = createMinusStr(textColInfo, colStr);
		try {
			setCellDataThrowable(row, col, colStr, textColInfo);
		} catch (final IOException e) {
			// 로깅을 한다  
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
		
		setTextFormat(textColInfo, row, col, colStr);
	}

	/**
	 * 현재 String값을 분석하여 셀에 저장
	 * 
	 * @param row Row번호
	 * @param col Column번호
	 * @param colStr 저장할 문자열
	 * @param textColInfo 열 정보
	 * @throws IOException 파일입출력관련
	 */
	public void setCellDataThrowable(int row, int col, String colStr, TextImportInfo.TextColInfo textColInfo) throws IOException {
		// 모두 비워 있는 경우에는 아무것도 하지 않는다...
		if(colStr.equals("")) { return; }
	
		// Only records the overflow. The cell is still written, and setCelldata raises the
		// exception after the whole import.
		if (row > sheet.getBook().getMaxRowCount()
				|| col > sheet.getBook().getMaxColumnCount()) {
			isMaxBoundsOver = true;
		}
		
		
		// 1. 수식일때
		if (colStr.charAt(0) == '=') {
			FormulaCompiler compiler = sheet.getWorkbook().getFormulaTable().getParser();
			try {
				byte[] tokens = compiler.compileFormula(colStr, sheet.getSheetIndex(), true);
				// A formula keeps the cell's existing format index. If it does not compile, the
				// raw string is stored as text.
				sheet.setCellBytes(row, col, tokens, null, (byte) 0, sheet.getCell(row, col).getFormatIndex());
			} catch (FormulaException e) {
				// 수식으로 해석되지 않으면 문자로 넣는다.
				sheet.setCellContent(row, col, new ExternalNameRef(colStr), (short) 0);
			}
			
		}
		else
		{
			// 2. 날짜형으로 입력 가능한가? 
			double dateValue = applyDateFormat(textColInfo, colStr, row, col);
			// The date check comes before the number check, so in a date column a value that
			// parses as a date is never stored as a plain number.
			if(dateValue != -1)
			{
				// 날짜 형식임이판명되었으면 같은 format으로 해당 ColInfo에 해당하는 columns에 대하여 parsing되도록...
				sheet.setCellDouble(row, col, dateValue, sheet.getEffectiveCellStyle(row, col));
				Cell cell = sheet.getCell(row, col);
				sheet.getWorkbook();
				// fontIndex in a CellFormat holds a formatList index here, the one applyDateFormat
				// put there.
				short fid = (short) sheet.getWorkbook().styleSheet.indexOrAdd(cellformat);
				cell.setFormatIndex(fid); 
			}
			
			// 3.숫자형으로 입력가능한가? 
			else 
			{
				char[] numChars = colStr.toCharArray();
				double value = isNumber(numChars);
				// A leading '$' is always stored as text with the cloned format, whatever the
				// parse gave.
				if(colStr.charAt(0) == '$')	
				{
					sheet.setCellContent(row, col, new ExternalNameRef(colStr), (short) sheet.getWorkbook().styleSheet.indexOrAdd(cellformat));
				}
				
				else
				{
					int tp = colStr.indexOf('%');					
					if(value != -1.0)
					{
						if(tp==-1)	//tp값이 -1이면 % 없는 값임...
						{
							CellFormat numFormat = (CellFormat)sheet.getWorkbook().styleSheet.get(sheet.getEffectiveCellStyle(row, col)).clone();
							numFormat.fontIndex = this.numberParser.format;
							sheet.setCellDouble(row, col, value, (short)sheet.getWorkbook().styleSheet.indexOrAdd(numFormat));
						} 				
						else	//tp값이 -1이 아니면 %가 포함된 값임...
						{
							String temp = "";
							if(tp!=-1)
							{
								// Removes every '%'. "12.5%" becomes 0.125 with format 10, and
								// "50%" becomes 0.5 with format 9.
								for(int i=0;i<numChars.length;i++)
								{
									temp = (numChars[i]!='%')?(new StringBuilder(temp).append(numChars[i])).toString():temp;
								}
								// 백분율 서식 (정수: 9, 소수: 10)
								cellformat.fontIndex = (isPureNumber(temp.toCharArray())) ? (short) 9 : (short) 10;
							}
							
							double number = 0;
							try {
								number = Double.parseDouble(temp);
								if(tp!=-1) number = number / 100;			
							}
							catch(Exception e)
							{
								// When the stripped string is not a plain double, it is stored as
								// text without its '%' signs.
								sheet.setCellContent(row, col, new ExternalNameRef(temp), (short) 0);
								return;
							}
							sheet.setCellDouble(row, col, number, (short)sheet.getWorkbook().styleSheet.indexOrAdd(cellformat));
							sheet.getCell(row, col);
						}	
					}
					else
					{
						// 글자형이다 
						sheet.setCellContent(row, col, new ExternalNameRef(colStr), (short) 0);
					}
				}
			}
		}
	}

	/**
	 * 문자열을 가공하여 셀에 값과 서식을 설정한다.
	 * 
	 * @param colStr 현재 저장하려는 cell의 Str
	 * @param col 현재 cell의	Column번호
	 * @param row 현재 cell의	Row번호
	 */
	private void setCellData(String colStr,	ArrayList columnInfo, int col, int row) {
		TextImportInfo.TextColInfo textColInfo;
		// Columns past the configured list get a fresh default column info.
		if(col >= columnInfo.size()) {
			textColInfo = textInfo.createTextColInfo();
		} else {
			textColInfo = (TextImportInfo.TextColInfo) columnInfo.get(col);
		}

		colStr = createAdvanceStr(colStr);	// advancedNunber처리,,	
		colStr = createMinusStr(textColInfo, colStr);	// 맨 끝에 -가 붙어 있으면,, 그리고 그 앞부분이 숫자이면, 뒤에있는 -를 떼어 내고 앞에 -를 붙여 줌 .
		try {
			setCellDataThrowable(row, col, colStr, textColInfo);
		} catch (final IOException e) {
			//로깅을 한다  
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
		setTextFormat(textColInfo, row, col, colStr);
	}
	
	
	private TextImportInfo.TextColInfo getColInfo(ArrayList columnInfo, int index) {
		if(index >= columnInfo.size()) {
			return textInfo.createTextColInfo();
		}
		return (TextImportInfo.TextColInfo) columnInfo.get(index);
	}
	
	/**
	 * 날짜형식일때 처리한다.
	 * 
	 * @param cellData cell에 입력된 문자열
	 * @param row Row 번호
	 * @param col Column 번호
	 * @return 날짜서수 or (-1)
	 */
	private double applyDateFormat(TextImportInfo.TextColInfo textColInfo, String cellData, int row, int col) {	
		// Always refreshes the shared cellformat field with a clone of the cell's current format,
		// even for non-date columns. setCellDataThrowable calls this before the '$', percent and
		// date branches read cellformat, so it must stay ahead of them.
		cellformat = (CellFormat)sheet.getWorkbook().styleSheet.get(sheet.getCell(row, col).getFormatIndex()).clone();
		double dateOrdinal = -1.0;
		// 2: 날짜 형식
		if(textColInfo != null && textColInfo.format == 2)
		{
			dateOrdinal = isDateForm(cellData, textColInfo);
			if(dateOrdinal != -1.0)
			{
				cellformat.fontIndex = dateFormatIndex;
			}
			else
			{
				if(textInfo.minusDisplay) {
					int pos = cellData.lastIndexOf('-');
					if(pos != -1 && isNumber(cellData.toCharArray()) != -1.0) {
						cellData = cellData.substring(0,cellData.length()-2);
					}					
				}
				
				cellformat.fontIndex = 0;
			}
			sheet.getWorkbook();
		}
		
		return dateOrdinal;
	}
	
	/**
	 * 소수점표기와 그룹분리기호에 따라 숫자를 처리한다.
	 * 
	 * @param str 문자열
	 * @return 처리된 문자열
	 */
	private String createAdvanceStr(String str) {
		// The decimal mark is replaced before the grouping mark. The mapped string is kept only if
		// the workbook's parser accepts it; otherwise the original text passes through unchanged.
		// getDecimal and getGroup must be non-empty.
		String tmp = str.replace(textInfo.getDecimal().charAt(0), FormattedNumberParser.getSymbols().decimalSeparator);
		tmp = tmp.replace(textInfo.getGroup().charAt(0), FormattedNumberParser.getSymbols().thousandsSeparator);

		try {
			FormattedNumberParser parser = new FormattedNumberParser();
			parser.parse(sheet.getWorkbook().alignments, tmp.toCharArray());
		} catch (NumberFormatException e) {
			tmp = str;
		}	
		return tmp; 
	}

	// import시 accountingSign을 체크하면 마지막 -부분을 -앞으로 위치시킨다.
	private String createMinusStr(TextImportInfo.TextColInfo textColInfo, String colStr) {
		// 2: 날짜 형식
		if(textInfo.minusDisplay && textColInfo.format != 2 ) {
			if(colStr.endsWith("-")) { // 맨 끝에 -가 붙어 있으면. 그리고 그 앞부분이 숫자이면, 뒤에있는 -를 떼어 내고 앞에 -를 붙여 줌 .				
				// With minusDisplay on, a trailing minus on a number moves to the front: "12-"
				// becomes "-12". Date columns are left alone.
				if(isNumber(colStr.substring(0,colStr.length()-1).toCharArray()) != -1.0) {
					colStr = "-" + colStr.substring(0,colStr.length()-1);
				}
			}
		}
		return colStr; 
	}
	
	private boolean existSpecialChar(char[] dataChar)
	{
		for(short i = 0; i < dataChar.length; i++)
		{
			// 32 : 빈 칸
			if((dataChar[i] >= 32 && dataChar[i] <= 47) || (dataChar[i] >= 58 && dataChar[i] <= 64) || (dataChar[i] >= 91 && dataChar[i] <= 96) || (dataChar[i] >= 123 && dataChar[i] <= 126))
			{
				return true;
			}	
		}
		return false;
	}
	
	/**
	 * 무조건 앞에 읽을 정보가 하나의 세션으로 을경우 단순한 처리로 한다.
	 * 
	 * @param col Column 번호
	 */
	private CellRange exportOneColumn(int startRow, int col, TextImportInfo.TextColInfo textColInfo) {
	
		int curValue;
		int row = startRow;
		StringBuffer valueBuf = new StringBuffer();
		int startCol = col;
	
		try
		{
			// Only '\r' ends a row here and '\n' is dropped, so CRLF and CR files split into rows
			// but bare '\n' files do not.
			while ((curValue = reader.read()) != -1) {
				//줄바꿈 문자이면, 그때까지 누적된 버퍼의 내용을 표에 저장한다음,
				// 그 줄바꿈문자는 버린다.
				if(curValue == '\r')
				{
					setCellDataThrowable(row, startCol, valueBuf.toString(), textColInfo);

					valueBuf.delete(0, valueBuf.length());
					row ++;		
				}
				
				//현재의 문자가 줄바꿈 문자가 아니면, 현재의 버퍼에 누적해 넣는다.
				if(curValue != '\n'
					&& curValue != '\r')
				{	
					valueBuf.append((char) curValue);
				}
			}


			//마지막 String값을 출력하고
			setCellDataThrowable(row, col, valueBuf.toString(),textColInfo);

			this.reader.close();
	
			return new CellRange(startRow, col, row, col);
		}
		catch (final IOException e) {
			// 로깅을 한다  
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * 날짜포맷에 대한 default를 설정한다.
	 */
	private void initDefaultDateFormatStr(FilterWorkbook workbook) {
		// Uses the locale's first date pattern. The index stays 0 when there is no workbook or
		// format list.
		final int DEFAULT_DATE_FORMAT = 0;
		String 	dateValue = new DateFormatSymbols(LocaleDefaults.getDefaultLocale()).dateFormatStrings[DEFAULT_DATE_FORMAT]; 
	
		short index = 0;
		if (workbook != null) {
			LocaleFormatList localeList = workbook.alignments;
			if (localeList != null) {
				index = localeList.findOrAddEntry(dateValue);	
			}
		}
		dateFormatIndex = index;
		
	}
	
	/**
	 * XFile과 Charset문자열을 받아 File을 읽는다.
	 */
	private void initReader(XFile xfile) {
		try {
			reader = null;
			InputStream fis = ResourceIoUtil.openInputStream(xfile);
			// Decodes with charsetStr. If opening fails, the error is only logged and reader
			// stays null.
			InputStreamReader in = new InputStreamReader(fis, textInfo.charsetStr);
			reader = new BufferedReader(in);
		} 		// 파일을 찾지 못한 경우도 IOException으로 처리된다.
		catch (final IOException e) {
			// 로깅을 한다  
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}


	/**
	 * 문자열이 date형식인지 알기 위해 해석시킨다.
	 * 
	 * @param str 문자열
	 * @param format 포맷
	 * @return 날짜 서수
	 */
	private double isDate(String str, String format) {
		final TokenList tl = new TokenList(str);
		try {
			// Any parse failure, of whatever exception type, means "not a date" and returns -1.0.
			return new FormatContext().evaluateWith(new FormatContext().compileOrEmpty(format), tl, false);
		} catch (final Exception ex) {
			return -1.0;
		}
	}

	
	/**
	 * 현재 입력이 구분자와 관련된 입력일 경우에 대한 테스트
	 * 
	 * @param curText 현재 읽은 문자 
	 * @return true/false
	 */
	private boolean isDelColPlus(char curText)
	{
		TextImportDelimitInfo textDelimitInfo = (TextImportDelimitInfo) textInfo;
		if(textDelimitInfo.isSpaceChecked && curText == ' ')
		{
			return true;
		}
		else if(textDelimitInfo.isCommaChecked && curText == ',')
		{
			return true;
		}
		else if(textDelimitInfo.isSemicolonChecked && curText == ';')
		{
			return true;
		}
		else if(textDelimitInfo.isTabChecked && curText == '\t')
		{
			return true;
		}
		else if(textDelimitInfo.getEtcStr() != null && curText == textDelimitInfo.getEtcStr().charAt(0))
		{
			return true;
		}
		else
		{
			return false;
		}	
	}	
	
	/**
	 * 현재 문자에 알파베츠가 포함되어 있는지를 테스트
	 * 
	 * @param strChar 테스트하려는 문자.
	 */
	private boolean isIncludeChar(char[] strChar)
	{
		int i = 0;

		boolean isInclude = false;
		while( i < strChar.length){
			if(Character.isLetter(strChar[i]) ){
				isInclude = true;
				break;
			}
			i++;
		}
		return isInclude;	
	}
	
	/**
	 * 문자열이 숫자로만 이루어졌는지 알아보기 위해
	 * 
	 * @param strChar 비교해보려는 문자 단위
	 */
	private boolean isPureNumber(char[] strChar)
	{
		int i = 0;
		boolean isPureNumber = true;
		while( i < strChar.length){
			if(!CharUtil.isDigit(strChar[i])){
				isPureNumber = false;
				break;
			}
			i++;
		}
		return isPureNumber;	
	}
	
	/**
	 * Counts lines already consumed, starting at 1, so startRow 1 skips nothing and startRow n
	 * skips n-1 lines.
	 */
	private int readLineCnt = 1;
	
	/**
	 * 시작 줄 전까지 while루프를 돌며 라인 읽기
	 */
	private void readLine() {
		int startRowCnt = this.textInfo.startRow;
		while(startRowCnt > readLineCnt)
		{
			try {
				reader.readLine();				
				readLineCnt++;				
			} catch (IOException ex) {
				TFLog.trace(Category.CALC, ex.getMessage(), ex);
			}		
		}
	}

	/**
	 * 해당 구분자에 따라 CellRange에 Delimiter
	 * 
	 * @return 만들어진 CellRange, 인자로 들어온 CellRange에 해당 정보를 세팅 
	 */
	private CellRange setCellDataDelimiter(int r, int c) {
		
		TextImportDelimitInfo textDelimitInfo = (TextImportDelimitInfo) textInfo;
		
		//위치정보 수정...
		int col = c;
		int row = r;
		ArrayList columnInfo = textDelimitInfo.getTextColInfo();
		StringBuilder textBuf = new StringBuilder(0);

		int maxCol = c;

		int prevCurText = -1;
		char prevChar = '\0';
	
		boolean pasteOutTextFix = false; 
					
		try {
			// A null reader means the in-memory line array given to the second constructor is the
			// source.
			if (reader == null) {
				for(int i = 0; i < strResult.length; i++)
				{
					List theList = getDelimiters(strResult[i]);

					if(theList != null && theList.size() > 0)
					{
						int curCol = c;
						for(int j = 0; j < theList.size(); j ++)
						{
							TextImportInfo.TextColInfo theTextColInfo = null;
							// Format 3 columns are skipped without advancing curCol, so imported
							// columns pack to the left.
							if(j >= columnInfo.size())
							{
								theTextColInfo = textDelimitInfo.createTextColInfo();
							}
							else
							{
								theTextColInfo = (TextImportInfo.TextColInfo) columnInfo.get(j);	
							}
							// 3: 가져오지 않는 열
							if(theTextColInfo.format != 3)
							{
								setCellData((String) theList.get(j), theTextColInfo, curCol, row);
								maxCol = Math.max(maxCol, curCol);
								curCol++;								
							}							
						}
					}
					row++;
				}
				
				// row is one past the last line written.
				return new CellRange(r, c, row, maxCol);
			}
			
			int curValue = 0;
			int saveColNo = 0;

			readLine();

			while ((curValue = reader.read()) != -1) {
				// Grows the column list so that get(saveColNo) below stays in range.
				if(columnInfo.size() <= saveColNo )
				{
					textDelimitInfo.addTextInfo(1);
				}
								
				// A qualifier toggles quoted mode and is never copied itself. Two in a row add one
				// literal qualifier, so "a""b" inside quotes becomes a"b.
				if(textDelimitInfo.selectedTextFixCombo != null && curValue == (textDelimitInfo.selectedTextFixCombo.charAt(0)))
				{		
					if(prevChar == curValue )
					{
						// 이전과 현재가 같을 경우는 하나의 ""가 이미 입력되었으므로 하나를 더 추가해준다.
						textBuf.append((char) curValue);
					}
					
					pasteOutTextFix = !pasteOutTextFix;
				}
							
				if(pasteOutTextFix == false && (
								(textDelimitInfo.isSpaceChecked && curValue == ' ') 
									|| (textDelimitInfo.isCommaChecked && (curValue == ','))
										|| (textDelimitInfo.isSemicolonChecked && (curValue == ';'))
								     		|| (textDelimitInfo.isTabChecked && curValue == '\t')
								     		|| (textDelimitInfo.getEtcStr() != null && curValue == textDelimitInfo.getEtcStr().charAt(0))
					))
				{
					// Keeps one column info ahead of saveColNo for the next field.
					if(columnInfo.size() == saveColNo + 1) {
						columnInfo.add(textDelimitInfo.new TextColInfo());
					}
							
					// 현재 column이 가져오지 않는 열(3)이면 내용을 버린다.
					if(columnInfo.get(saveColNo) != null && ((TextImportInfo.TextColInfo)(columnInfo.get(saveColNo))).format == 3) {
						textBuf.delete(0, textBuf.length());
						saveColNo++;
					}else {
						if(textDelimitInfo.isAsOneChecked) {
							// Merging compares the previous raw character with this one, so only
							// identical consecutive delimiters collapse. ",," merges, but ",;"
							// with both checked still gives an empty cell.
							if(prevCurText == curValue ) {
								// 이전과 현재가 같을 경우는 하나로 합친다.
								textBuf.delete(0, textBuf.length());
							}
							else {
								setCellData(textBuf.toString(), getColInfo(columnInfo, saveColNo), col, row);
								textBuf.delete(0, textBuf.length());
								col++;
								saveColNo++;
							}
						}
						else {
							setCellData(textBuf.toString(), getColInfo(columnInfo, saveColNo), col, row);
							textBuf.delete(0, textBuf.length());
							col++;
							saveColNo++;
						}
					}
				}

				// '\n'을 만나게 되면, 줄이 바뀐 것으로 처리한다.
				else if (curValue == '\n') {
					readLineCnt++;
					// 여기서 마지막 String값을 초기화해 주고.
					setCellData(textBuf.toString(), getColInfo(columnInfo, saveColNo), col, row);

					textBuf.delete(0, textBuf.length());

					// 행값을 증가시키고, 열값은 초기화한다.
					row++;
					maxCol = Math.max(maxCol, col);
					col = c;
					
					saveColNo = 0;					
				}

				else if (curValue == '\r'){
				    readLineCnt++;
				    // Reads one character ahead so that CRLF counts as a single line break.
				    reader.mark(1);
				    int nextValue = reader.read();
					// A skipped column (format 3) at the end of a line is not written.
					if(columnInfo.get(saveColNo) == null || ((TextImportInfo.TextColInfo)(columnInfo.get(saveColNo))).format != 3) {
						setCellData(textBuf.toString(), getColInfo(columnInfo, saveColNo), col, row);
					}
					textBuf.delete(0, textBuf.length());					
					// 행값을 증가시키고, 열값은 초기화한다.
					row++;
					maxCol = Math.max(maxCol, col);
					if(nextValue != '\n') {
						reader.reset();
					}
					col = c;
					
					saveColNo = 0;
				}
				// 일반글자일 경우 버퍼에 저장.
				else {
					if(textDelimitInfo.selectedTextFixCombo == null ||
					(textDelimitInfo.selectedTextFixCombo != null && curValue != (textDelimitInfo.selectedTextFixCombo.charAt(0)))){
						textBuf.append((char) curValue);								
					}
				}
	
				prevChar = (char) curValue;
				prevCurText = curValue;
			}
			// Flushes the last field when the input does not end with a line break. Empty strings
			// are ignored by setCellDataThrowable.
			setCellData(textBuf.toString(), getColInfo(columnInfo, saveColNo), col, row);

			reader.close();	
		}
		catch (final IOException e) {
			//로깅을 한다  
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return null;
		}

		return new CellRange(r, c, row, maxCol);
	}

	/**
	 * 해당 구분자에 따라 CellRange에 Delimiter
	 * 
	 * @return 만들어진 CellRange, 인자로 들어온 CellRange에 해당 정보를 세팅 하고 들어오는 문서가 
	 * 	현재 지원되지 않는 type의 fixed가 들어오는 경우에는 null을 반환한다... 
	 */
	private CellRange setCellDataFixed(int r, int c) {
		int row = r, col = c;
		
		StringBuffer valueBuf = new StringBuffer();		
		TextImportFixedInfo textDelimitInfo = (TextImportFixedInfo) textInfo;		
		// getColChar values are cumulative end positions within the line. strCount is reset only
		// at '\n'. For example, ends 3 and 7 put characters 1-3 in the first cell and 4-7 in the
		// second.
		int colLength = textDelimitInfo.getColChar(0);

		readLine();
				
	    // colLength는 index로써 text를 구분하기 위한 임시 변수로서  초기값으로 이전 column위치 정보값을 셋팅
		// 첫 열의 위치가 최대 위치와 같으면 한개 열만 생성하는 경우라고 간주한다.
		if(reader != null && colLength == textDelimitInfo.getColCharMaxCount())
		{
			return exportOneColumn(r,c, (TextImportInfo.TextColInfo)textDelimitInfo.getTextColInfo().get(0));
		}
		else
		{
			try 
			{
				if(reader != null)
				{
					int curValue;
					int strCount = 0;
					
					int saveColNo = 0;
					while(( curValue = reader.read()) != -1) 
					{
						if(curValue == '\n') {										
							readLineCnt++;
							// 3: 가져오지 않는 열
							if(textDelimitInfo.getTextColInfo().size() != 0 && ((TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(saveColNo))).format != 3) {
								// text를 추출한다.  
								String textValue = createAdvanceStr(valueBuf.toString());
								TextImportInfo.TextColInfo theTextColInfo = (TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(saveColNo));	
								textValue = createMinusStr(theTextColInfo, textValue);								
								setCellDataThrowable(row, col+saveColNo, textValue, theTextColInfo);
								setTextFormat(theTextColInfo, row, col+saveColNo, textValue);													
								valueBuf.delete(0, valueBuf.length());										
								strCount = 0;								
								
							} else {
								if(textDelimitInfo.getTextColInfo().size() == 0) {
									// text를 추출한다.  
									setCellDataThrowable(row, col+saveColNo, valueBuf.toString(), null);													
									valueBuf.delete(0, valueBuf.length());										
									strCount = 0;
								}							   
							}							
							saveColNo = 0;
							colLength = textDelimitInfo.getColChar(0);
							row++;
						}
						else if( curValue != '\r')
						{										
							valueBuf.append((char) curValue);
							// '\r' is neither stored nor counted toward column widths.
							strCount++;
						}
						
						if(strCount == colLength) {	
							if(textDelimitInfo.getTextColInfo().size() != 0  && ((TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(saveColNo))).format != 3) {
								// text를 추출한다.  
								String textValue = createAdvanceStr(valueBuf.toString());
								TextImportInfo.TextColInfo theTextColInfo = (TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(saveColNo));
								textValue = createMinusStr(theTextColInfo, textValue);								
								setCellDataThrowable(row, col+saveColNo, textValue, theTextColInfo);							
								setTextFormat(theTextColInfo, row, col+saveColNo, textValue);													
								saveColNo++;
								colLength = textDelimitInfo.getColChar(saveColNo);
								valueBuf.delete(0, valueBuf.length());										
							}
							else if(textDelimitInfo.getTextColInfo().size() == 0)
							{
								// text를 추출한다.  								
								setCellDataThrowable(row, col+saveColNo, valueBuf.toString(), null);
								
								saveColNo++;
								colLength = textDelimitInfo.getColChar(saveColNo);
								valueBuf.delete(0, valueBuf.length());
							}							
						}	
					}

					if(valueBuf.length() > 0) {
						if(textDelimitInfo.getTextColInfo().size() != 0 &&  ((TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(saveColNo))).format != 3) {
							// text를 추출한다.  
							String textValue = createAdvanceStr(valueBuf.toString());
							TextImportInfo.TextColInfo theTextColInfo = (TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(saveColNo));
							textValue = createMinusStr(theTextColInfo, textValue);								
							setCellDataThrowable(row, col+saveColNo, textValue, theTextColInfo);							
							setTextFormat(theTextColInfo, row, col+saveColNo, textValue);													
						}
						else
						{
							setCellDataThrowable(row, col+saveColNo, valueBuf.toString(), null);							
						}
					}
				
					this.reader.close();
					return new CellRange(r, c, row, c+textDelimitInfo.getColCount());
				}
				else
				{
					for(int i = 0; i < strResult.length; i++)
					{
						int curCIntPtr = 0;
						int colSize = textDelimitInfo.getTextColInfo().size();
						int colPlus = 0;

						if(colSize == 0)
						{
							// text를 추출한다.  
							setCellDataThrowable(row, col, strResult[i], null);													
						}
						while(curCIntPtr < strResult[i].length())
						{
							if(colSize != 0 && ((TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(colPlus))).format != 3) {
								
								TextImportInfo.TextColInfo theTextColInfo = (TextImportInfo.TextColInfo)(textDelimitInfo.getTextColInfo().get(colPlus));
								
								
								// The last column takes the rest of the line.
								String stringForOneCol = colLength == textDelimitInfo.getColCharMaxCount() ? strResult[i].substring(curCIntPtr) : strResult[i].substring(curCIntPtr, Math.min(colLength, strResult[i].length()));
								stringForOneCol = createMinusStr(theTextColInfo, createAdvanceStr(stringForOneCol));																
								setCellDataThrowable(row, col + colPlus, stringForOneCol, theTextColInfo);
								
								setTextFormat(theTextColInfo, row, col + colPlus, stringForOneCol);								
							}	
							
							// 다음 열의 끝 위치로 이동한다.
							int nextLength = textDelimitInfo.getColChar(++colPlus);
							// Clamps the next end position to the line length so substring stays
							// in range.
							if(nextLength > strResult[i].length())
							{
								nextLength = strResult[i].length();
							} 
							curCIntPtr = colLength;
							colLength = nextLength;
						}
						colLength = textDelimitInfo.getColChar(0);
						row++;
					}
					
					return new CellRange(r, c, row, c+textDelimitInfo.getColCount());
					
				}
			}
			catch (final IOException e) {
				// 로깅을 한다  
				TFLog.trace(Category.CALC, e.getMessage(), e);
				return null;
			}
		}
	}
	
	private void setTextFormat(TextImportInfo.TextColInfo textColInfo, int row, int col, String textValue) {		
	    CellFormat cellformat = (CellFormat)sheet.getWorkbook().styleSheet.get(sheet.getCell(row, col).getFormatIndex()).clone();
		short fid;
		
		// Column format codes: 0 general, 1 text (49), 2 date, 3 not imported, which resets the
		// cell to format 0.
		switch (textColInfo.format) {
		case 0 : { // 일반
			fid = (short)sheet.getWorkbook().styleSheet.indexOrAdd(cellformat);			
		}
			break;
		case 1: // 텍스트 서식(49)
			cellformat.fontIndex = 49;
			fid = (short)sheet.getWorkbook().styleSheet.indexOrAdd(cellformat);
			
			break;
		case 2: { // 날짜
			if(isDateForm(textValue, textColInfo) != -1.0)
			{
				int type = textColInfo.dateInfo;
				String format1 = null;		
				if(type == 0)		{ format1 = "mm\"-\"dd\"-\"yyyy"; }
				else if(type == 1)	{ format1 = "dd\"-\"mm\"-\"yyyy"; }
				else if(type == 2)	{ format1 = "yyyy\"-\"mm\"-\"dd"; }
				else if(type == 3)	{ format1 = "mm\"-\"yyyy\"-\"dd" ; }
				else if(type == 4)	{ format1 = "dd\"-\"yyyy\"-\"mm"; }
				else if(type == 5)	{ format1 = "yyyy\"-\"dd\"-\"mm" ; }
				
				
				// Date cells get a pattern with literal '-' separators. dateFormatIndex is updated
				// too, so later date cells use it through applyDateFormat.
				fid = sheet.getWorkbook().alignments.findOrAddEntry(format1);
				dateFormatIndex = fid; 
				cellformat.fontIndex = fid;

			}			
			// A value in a date column that is not a date keeps its cloned format.
			fid = (short)sheet.getWorkbook().styleSheet.indexOrAdd(cellformat);			

			} break;			
		default:
			fid = 0;
			break;
		}

		Cell cell = sheet.getCell(row, col);
		
		sheet.getWorkbook();
		cell.setFormatIndex(fid);
	}

	@Override
	public CellRange getSize() {
		int maxRow;
		int maxCol;
		maxRow = maxCol = 0;
		// getSize opens and closes its own reader, so it can be called before setCelldata.
		initReader(xfile);
		if(reader == null) { return new CellRange(0, 0, 0, 0); }
		
		if(this.textInfo.isDelimitDataType) {

			TextImportDelimitInfo tiiDelimit = (TextImportDelimitInfo)textInfo;
			
			int colIndex = 0;
			int rowIndex = 0;
			int curValue = 0;
			
			try {
				readLine();
				// Resets the counter after skipping, so the later import, which reopens the file,
				// skips the header lines again.
				readLineCnt = 1;
				
				while ((curValue = reader.read()) != -1) {
					if(isDelColPlus((char)curValue)) {
						colIndex++;
						continue;
					}	
					
					// Skips to the closing qualifier so delimiters inside quotes are not counted.
					// Applies only when a text qualifier is selected.
					if(tiiDelimit.selectedTextFixCombo != null && curValue == (tiiDelimit.selectedTextFixCombo.charAt(0))) {
						// 닫는 텍스트 한정자까지 건너뛴다.
						do {
							curValue = reader.read();
						} while(curValue != -1 && tiiDelimit.selectedTextFixCombo.charAt(0) != curValue);
					} else if(curValue == '\n') {
						rowIndex++;
						maxCol = Math.max(maxCol, colIndex);
						colIndex = 0;
					} else if(curValue == '\r') {
						rowIndex++;
						maxCol = Math.max(maxCol, colIndex);
						int nextValue = reader.read();
						// After '\r', a delimiter that follows at once opens column 1. Any other
						// read-ahead character is consumed.
						if(nextValue != '\n' && isDelColPlus((char)nextValue)) {
							colIndex = 1;
						} else {
							colIndex = 0;
						}
					} 
				}
			} catch (Exception e) {
				TFLog.trace(Category.CALC, e.getMessage(), e);
			} finally {
				try {
					this.reader.close();
				} catch (IOException ioe) {
					// 닫기 실패는 무시한다.
				}
			}
			
			// rowIndex counts line breaks and maxCol is the largest delimiter count on a line.
			return new CellRange(0, 0, rowIndex, maxCol);			
		}

		try {
			while (reader.readLine() != null) {
				maxRow++;
			}
		} catch (IOException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
		} finally {
			try {
				this.reader.close();
			} catch (IOException ioe) {
				// 닫기 실패는 무시한다.
			}
		}
		
		maxCol = ((TextImportFixedInfo) textInfo).getColCount();

		// The fixed-width size is the line count by the configured column count.
		return new CellRange(0, 0, maxRow, maxCol);
	}
	
	/**
	 * @return the xfile
	 */
	public XFile getXfile() {
		return xfile;
	}
	
	/**
	 * Excel sheet에 Text를 읽은 뒤에 설정한다.
	 * 
	 * @param  sheet - 행렬
	 * @param  startRow - 시작 행 번호
	 * @param  startCol - 시작 열 번호
	 * @param  isEmbeded - 현재 파일 인젝션이 임배드인지 아닌지 체크 
	 * @return 행렬 구조에 대한 정보를 담은  CellRange
	 */
	public CellRange setCelldata(CVSheet sheet, int startRow, int startCol, boolean isEmbeded) {
		try {
			this.sheet = sheet;
			
			if(xfile != null) {
				// The sheet is named after the file without its extension.
				sheet.setSheetName(FormulaUtil.stripFileExtension(xfile.getName()));
				initReader(xfile);
				if(reader == null) { return null; }
				initDefaultDateFormatStr(sheet.getWorkbook());
			}
			
			// 시작 행이 최대 행 수를 초과한 경우 
			if(textInfo.startRow > sheet.getWorkbook().getMaxRowCount()) {
				return null;
			}

			CellRange ret = null;
			
			if(textInfo instanceof TextImportDelimitInfo) {
				ret = setCellDataDelimiter(startRow, startCol);
			} else {
				ret = setCellDataFixed(startRow, startCol);
			}
			
            // 최대 Row,Column번호를 초과 하는 경우  
            if(! isEmbeded && isMaxBoundsOver) { throw new ExternalImportOverRangeException(ret); }
            
      	  	return ret;
		}
		finally {
            // Closes the reader on every path, including when ExternalImportOverRangeException is
            // thrown.
            try
            {
               //도큐먼트를 닫는다.
               if(reader != null) reader.close();       
            }
            catch (IOException e) {
          	  //로깅을 한다
          	  TFLog.trace(Category.CALC, e.getMessage(), e);
            }
		}

	}


}
