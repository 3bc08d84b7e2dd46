/*
 * Tracks paging over a known record count: autoInit works out the page count and moves to page 0,
 * then first, last, previous, next and jumpto move the current page and recompute which records it
 * covers. Pages count from 0 internally (logicPageNumber) and from 1 for display
 * (naturalPageNumber). The records shown form the half-open range [startRecordIndex,
 * endRecordIndex). With no records, every position field is -1 and the natural number is 0.
 * Setters only store a value, so after changing pageSize or totalRecords call autoInit again.
 */
package com.teltevik.model;

/**
 * <p>页Bean,用于分页。</p>
  
 * <p>影响页逻辑的五个风向标变量:</p>
 * <li>logicPageNumber:     页的逻辑编码
 * <li>firstPageNumber:     第一页的逻辑编码
 * <li>lastPageNumber:      最后一页的逻辑编码
 * <li>startRecordIndex:    内容的开始游标逻辑位置
 * <li>endRecordIndex:      内容的结束游标逻辑位置
 */

public class Page {
	//风向标变量
	private int naturalPageNumber;
	/**
	 * Current page counted from 0, or -1 when there are no records.
	 */
	private int logicPageNumber;
	private int firstPageNumber;
	/**
	 * Index of the last page, totalPages - 1, or -1 when empty; firstPageNumber is 0 or -1 in the
	 * same way.
	 */
	private int lastPageNumber; 
	/**
	 * Equals pageSize on every page but the last, which holds the remainder when totalRecords is
	 * not a multiple of pageSize.
	 */
	private int rowsToShowInCurrentPage;
	private int startRecordIndex;
	/**
	 * Exclusive end: with 25 records at size 10, page 2 covers records 20 up to 25.
	 */
	private int endRecordIndex;
	// 固有属性
	private int totalRecords;
	private int totalPages;
	private int pageSize;
	private static final int DEFAULT_PAGESIZE = 10;
	
	/**
	 * 使用默认值。
	 */
	public Page(){
		this.pageSize = DEFAULT_PAGESIZE;
		this.totalPages = 0;
		this.naturalPageNumber = 0;
		// -1 means no page until autoInit runs with a nonzero total.
		this.logicPageNumber = -1;
		this.firstPageNumber = -1;
		this.lastPageNumber = -1;
		this.totalRecords = 0;
		this.rowsToShowInCurrentPage = 0;
		this.startRecordIndex = -1;
		this.endRecordIndex = -1;
	}
	
	/**
	 * 自定义每页显示的数量。
	 * @param pageSize int 每页显示的记录数,这个是固定的属性,
	 * 一般情况下固定之后就不会变化.
	 */
	public Page(int pageSize){
		// pageSize is not checked, but autoInit divides by it, so it must be above 0.
		this.pageSize = pageSize;
		this.totalPages = 0;  
		this.naturalPageNumber = 0;
		this.logicPageNumber = -1;
		this.firstPageNumber = -1;
		this.lastPageNumber = -1;
		this.totalRecords = 0;
		this.rowsToShowInCurrentPage = 0;
		this.startRecordIndex = -1;
		this.endRecordIndex = -1;
	}
	
	/**
	 * 初始化翻页所需要的属性。当“page波动”的起因为参数或者其他别的东西
	 * 需要调用这个方法。
	 * @param totalRecords int 这个是用户要指定的总的内容数,相当于查询语句查询得到的
	 * 总的记录数。
	 */
	public void autoInit(int totalRecords){
		this.totalRecords = totalRecords;
		if(totalRecords!=0){
			// Rounds up: 25 records at size 10 give 2 full pages plus 1, so totalPages is 3 and
			// lastPageNumber is 2.
			this.totalPages = totalRecords % pageSize == 0 ?
					totalRecords / pageSize:totalRecords / pageSize + 1;
			this.firstPageNumber = 0;
			this.lastPageNumber = totalPages - 1;
			this.logicPageNumber = 0; 
			this.naturalPageNumber = this.logicPageNumber + 1;
			this.startRecordIndex = 0;
			// With more than one page, page 0 is full. A single page holds every record: 5 records
			// at size 10 give rows 5 and end 5, while exactly 10 records give 10.
			if(firstPageNumber < lastPageNumber){
				this.rowsToShowInCurrentPage = this.pageSize;
			}else{
				this.rowsToShowInCurrentPage = totalRecords % this.pageSize == 0 ? this.pageSize :totalRecords % this.pageSize ;
			}
			this.endRecordIndex = startRecordIndex +  this.rowsToShowInCurrentPage ;
		}else{
			this.totalPages = 0;
			this.firstPageNumber = -1;
			this.lastPageNumber = -1;
			this.logicPageNumber = -1;
			this.naturalPageNumber = 0;
			this.rowsToShowInCurrentPage = 0;
			this.startRecordIndex = -1;
			this.endRecordIndex = -1;
		}
	}
	
	/**
	 * With no records both bounds are -1, so isLast and isFirst are both true while hasNext and
	 * hasPrevious are false.
	 */
	public boolean isLast(){
		return (this.logicPageNumber >= this.lastPageNumber) ? true:false;
	}
	
	public boolean isFirst(){
		return (this.logicPageNumber <= this.firstPageNumber) ? true:false;
	}
	
	public boolean hasPrevious(){
		return (this.logicPageNumber > this.firstPageNumber) ? true:false;	
	}
	
	public boolean hasNext(){
		return (this.logicPageNumber < this.lastPageNumber) ? true:false;	
	}

	public int previous(){
		// At the first page nothing changes but the current page is still returned, so the result
		// does not show whether the page moved.
		if(this.hasPrevious()){
			this.logicPageNumber--;
			this.naturalPageNumber = this.logicPageNumber + 1;
			// A page before the last is full. The last page gets the remainder, or a full pageSize
			// when the total divides evenly (30 records at size 10 give 10).
			if(this.logicPageNumber < this.lastPageNumber){
				this.rowsToShowInCurrentPage = this.pageSize;
			}else{
				this.rowsToShowInCurrentPage = totalRecords % this.pageSize == 0 ? this.pageSize :totalRecords % this.pageSize ;	
			}
			this.startRecordIndex = this.logicPageNumber * this.pageSize;
			this.endRecordIndex = startRecordIndex +  rowsToShowInCurrentPage ;
		}
		return this.logicPageNumber;
	}
	
	public int next(){
		if(this.hasNext()){
			this.logicPageNumber++;
			this.naturalPageNumber = this.logicPageNumber + 1;
			if(this.logicPageNumber < this.lastPageNumber){
				this.rowsToShowInCurrentPage = this.pageSize;
			}else{
				this.rowsToShowInCurrentPage = totalRecords % this.pageSize == 0 ? this.pageSize :totalRecords % this.pageSize ;	
			}
			this.startRecordIndex = this.logicPageNumber * this.pageSize;
			this.endRecordIndex = startRecordIndex +  rowsToShowInCurrentPage ;
		}
		return this.logicPageNumber;
	}
	
	public int first(){
		// Unlike next and previous this has no guard, so it expects autoInit to have set a real
		// page range.
		this.logicPageNumber = this.firstPageNumber;
		this.naturalPageNumber = this.logicPageNumber + 1;
		if(this.logicPageNumber < this.lastPageNumber){
			this.rowsToShowInCurrentPage = this.pageSize;
		}else{
			this.rowsToShowInCurrentPage = totalRecords % this.pageSize  == 0 ? this.pageSize :totalRecords % this.pageSize ;	
		}
		this.startRecordIndex = this.logicPageNumber * this.pageSize;
		this.endRecordIndex = startRecordIndex +  rowsToShowInCurrentPage  ;
		return this.logicPageNumber;
	}
	
	public int last(){
		this.logicPageNumber = this.lastPageNumber;
		this.naturalPageNumber = this.logicPageNumber + 1;
		if(this.logicPageNumber < this.lastPageNumber){
			this.rowsToShowInCurrentPage = this.pageSize;
		}else{
			this.rowsToShowInCurrentPage = totalRecords % this.pageSize == 0 ? this.pageSize :totalRecords % this.pageSize ;	
		}
		this.startRecordIndex = this.logicPageNumber * this.pageSize;
		this.endRecordIndex = startRecordIndex +  rowsToShowInCurrentPage;
		return this.logicPageNumber;
	}
	
	public int jumpto(int naturalPageNumber){
		// Takes a 1-based number and clamps it to the first and last pages: with 3 pages,
		// jumpto(7) lands on page 2 (natural 3) and jumpto(0) on page 0.
		this.logicPageNumber = naturalPageNumber - 1 ;
		if(this.logicPageNumber > this.lastPageNumber){
			this.logicPageNumber = this.lastPageNumber;
		}else if(this.logicPageNumber < this.firstPageNumber){
			this.logicPageNumber = this.firstPageNumber;
		}
		this.naturalPageNumber = this.logicPageNumber + 1;
		if(this.logicPageNumber < this.lastPageNumber){
			this.rowsToShowInCurrentPage = this.pageSize;
		}else{
			this.rowsToShowInCurrentPage = totalRecords % this.pageSize == 0 ? this.pageSize :totalRecords % this.pageSize ;	
		}
		this.startRecordIndex = this.logicPageNumber * this.pageSize;
		this.endRecordIndex = startRecordIndex +  rowsToShowInCurrentPage;
		return this.logicPageNumber;
	}
	
	public int getEndRecordIndex() {
		return endRecordIndex;
	}
	
	public void setEndRecordIndex(int endRecordIndex) {
		this.endRecordIndex = endRecordIndex;
	}
	
	public int getFirstPageNumber() {
		return firstPageNumber;
	}
	
	public void setFirstPageNumber(int firstPageNumber) {
		this.firstPageNumber = firstPageNumber;
	}
	
	public int getLastPageNumber() {
		return lastPageNumber;
	}
	
	public void setLastPageNumber(int lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}
	
	public int getLogicPageNumber() {
		return logicPageNumber;
	}
	
	public void setLogicPageNumber(int logicPageNumber) {
		this.logicPageNumber = logicPageNumber;
	}
	
	public int getNaturalPageNumber() {
		return naturalPageNumber;
	}
	
	public void setNaturalPageNumber(int naturalPageNumber) {
		this.naturalPageNumber = naturalPageNumber;
	}
	
	public int getPageSize() {
		return pageSize;
	}
	
	/**
	 * Only stores the size: totalPages and the record range keep the old size until autoInit runs
	 * again, as with setTotalRecords.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getRowsToShowInCurrentPage() {
		return rowsToShowInCurrentPage;
	}
	
	public void setRowsToShowInCurrentPage(int rowsToShowInCurrentPage) {
		this.rowsToShowInCurrentPage = rowsToShowInCurrentPage;
	}
	
	public int getStartRecordIndex() {
		return startRecordIndex;
	}
	
	public void setStartRecordIndex(int startRecordIndex) {
		this.startRecordIndex = startRecordIndex;
	}
	
	public int getTotalPages() {
		return totalPages;
	}
	
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	public int getTotalRecords() {
		return totalRecords;
	}
	
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}	
}
