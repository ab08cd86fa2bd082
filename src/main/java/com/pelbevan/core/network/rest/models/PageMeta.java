/*
 * Carries the metadata of one page as parsed by Simple XML: ids linking it to its edition, page
 * group and document, its number and display pagination, department, delay, page type, column
 * count, original size, and the inline box elements that mark regions on it. Fields are filled
 * from attributes and child elements, not by a constructor; every getter and setter first hands
 * its name and any argument to Ensighten.evaluateEvent and then reads or assigns the field
 * directly, with no validation or copying.
 */
package com.pelbevan.core.network.rest.models;

import com.ensighten.Ensighten;
import com.pelbevan.core.network.rest.enums.TypeDefType;

import java.math.BigInteger;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Eleven attributes are required, and a page lacking any of them fails to parse; only bookGroup,
 * book, pageGroupDocId, email and the box list are optional. pageGroupId, pageNumber and delayTime
 * are BigInteger, so any length of digits parses, while editionId and pageDocId must fit a long.
 */
public class PageMeta {

    /**
     * Edition id of the page
     */
    @Attribute(name = "editionId")
    private long editionId;

    /**
     * unique id of the productgroup
     */
    @Attribute(name = "bookGroup", required = false)
    private String bookGroup;

    /**
     * unique id of the product
     */
    @Attribute(name = "book", required = false)
    private String book;

    /**
     * unique id of the pagegroup
     */
    @Attribute(name = "pageGroupId")
    private BigInteger pageGroupId;

    /**
     * Unique doc id of the page group
     */
    @Attribute(name = "pageGroupDocId" , required = false)
    private Long pageGroupDocId;

    /**
     * Unique pageDocId of the page
     */
    @Attribute(name = "pageDocId")
    private long pageDocId;

    /**
     * Page number in the paper
     */
    @Attribute(name = "pageNumber")
    private BigInteger pageNumber;

    /**
     * page number to display in the UI
     */
    @Attribute(name = "pagination")
    private String pagination;

    /**
     * Department of the page
     */
    @Attribute(name = "department")
    private String department;

    /**
     * contact email address
     */
    @Attribute(name = "email", required = false)
    private String email;

    /**
     * delay time of the page
     */
    @Attribute(name = "delayTime")
    private BigInteger delayTime;

    /**
     * Type of the page, EPAPER or DUMMY_PAGE
     */
    @Attribute(name = "type")
    private TypeDefType type;

    /**
     * columnCount that is seen in the print page
     */
    @Attribute(name = "columnCount")
    private int columnCount;

    /**
     * original width of the page
     */
    @Attribute(name = "originalPageWidth")
    private double originalPageWidth;

    /**
     * original height of the page
     */
    @Attribute(name = "originalPageHeight")
    private double originalPageHeight;


    /**
     * List of "box" elements of the page
     */
    @ElementList(inline = true, entry = "box" , required = false)
    private List<Box> boxes;

    /**
     * After parsing this holds the required attribute value; on an object built by hand it is 0
     * until setEditionId is called.
     */
    public long getEditionId() {
        Ensighten.evaluateEvent(this, "getEditionId", null);
        return editionId;
    }

    /**
     * Null when the optional bookGroup attribute was absent, so callers must check before use.
     */
    public String getBookGroup() {
        Ensighten.evaluateEvent(this, "getBookGroup", null);
        return bookGroup;
    }

    public String getBook() {
        Ensighten.evaluateEvent(this, "getBook", null);
        return book;
    }

    public BigInteger getPageGroupId() {
        Ensighten.evaluateEvent(this, "getPageGroupId", null);
        return pageGroupId;
    }

    /**
     * Boxed Long because the attribute is optional: it is null when absent, and assigning it to a
     * long would then throw NullPointerException.
     */
    public Long getPageGroupDocId() {
        Ensighten.evaluateEvent(this, "getPageGroupDocId", null);
        return pageGroupDocId;
    }

    public long getPageDocId() {
        Ensighten.evaluateEvent(this, "getPageDocId", null);
        return pageDocId;
    }

    /**
     * Numeric page order parsed into BigInteger, separate from the display text returned by
     * getPagination; the two are not checked against each other.
     */
    public BigInteger getPageNumber() {
        Ensighten.evaluateEvent(this, "getPageNumber", null);
        return pageNumber;
    }

    public String getPagination() {
        Ensighten.evaluateEvent(this, "getPagination", null);
        return pagination;
    }

    public String getDepartment() {
        Ensighten.evaluateEvent(this, "getDepartment", null);
        return department;
    }

    /**
     * Null when the optional email attribute was absent.
     */
    public String getEmail() {
        Ensighten.evaluateEvent(this, "getEmail", null);
        return email;
    }

    public BigInteger getDelayTime() {
        Ensighten.evaluateEvent(this, "getDelayTime", null);
        return delayTime;
    }

    /**
     * The attribute text must match a TypeDefType constant name, EPAPER or DUMMY_PAGE, or the page
     * does not parse.
     */
    public TypeDefType getType() {
        Ensighten.evaluateEvent(this, "getType", null);
        return type;
    }

    public int getColumnCount() {
        Ensighten.evaluateEvent(this, "getColumnCount", null);
        return columnCount;
    }

    /**
     * Returned as parsed, with no unit conversion; Box coordinates on this page are plain doubles
     * too, and nothing here relates the two.
     */
    public double getOriginalPageWidth() {
        Ensighten.evaluateEvent(this, "getOriginalPageWidth", null);
        return originalPageWidth;
    }

    public double getOriginalPageHeight() {
        Ensighten.evaluateEvent(this, "getOriginalPageHeight", null);
        return originalPageHeight;
    }

    /**
     * Returns the stored list itself, so changes by the caller alter this page; it may be null
     * rather than empty when the XML has no box elements.
     */
    public List<Box> getBoxes() {
        Ensighten.evaluateEvent(this, "getBoxes", null);
        return boxes;
    }

    public void setEditionId(long editionId) {
        // new Long boxes the primitive so it fits the Object[] handed to Ensighten; every
        // primitive setter follows the same pattern.
        Ensighten.evaluateEvent(this, "setEditionId", new Object[]{new Long(editionId)});
        this.editionId = editionId;
    }

    public void setBookGroup(String bookGroup) {
        Ensighten.evaluateEvent(this, "setBookGroup", new Object[]{bookGroup});
        this.bookGroup = bookGroup;
    }

    public void setBook(String book) {
        Ensighten.evaluateEvent(this, "setBook", new Object[]{book});
        this.book = book;
    }

    public void setPageGroupId(BigInteger pageGroupId) {
        Ensighten.evaluateEvent(this, "setPageGroupId", new Object[]{pageGroupId});
        this.pageGroupId = pageGroupId;
    }

    /**
     * Accepts null, matching a page without a pageGroupDocId attribute.
     */
    public void setPageGroupDocId(Long pageGroupDocId) {
        Ensighten.evaluateEvent(this, "setPageGroupDocId", new Object[]{pageGroupDocId});
        this.pageGroupDocId = pageGroupDocId;
    }

    public void setPageDocId(long pageDocId) {
        Ensighten.evaluateEvent(this, "setPageDocId", new Object[]{new Long(pageDocId)});
        this.pageDocId = pageDocId;
    }

    public void setPageNumber(BigInteger pageNumber) {
        Ensighten.evaluateEvent(this, "setPageNumber", new Object[]{pageNumber});
        this.pageNumber = pageNumber;
    }

    public void setPagination(String pagination) {
        Ensighten.evaluateEvent(this, "setPagination", new Object[]{pagination});
        this.pagination = pagination;
    }

    public void setDepartment(String department) {
        Ensighten.evaluateEvent(this, "setDepartment", new Object[]{department});
        this.department = department;
    }

    public void setEmail(String email) {
        Ensighten.evaluateEvent(this, "setEmail", new Object[]{email});
        this.email = email;
    }

    public void setDelayTime(BigInteger delayTime) {
        Ensighten.evaluateEvent(this, "setDelayTime", new Object[]{delayTime});
        this.delayTime = delayTime;
    }

    public void setType(TypeDefType type) {
        Ensighten.evaluateEvent(this, "setType", new Object[]{type});
        this.type = type;
    }

    /**
     * No range check: zero or negative counts are stored as given.
     */
    public void setColumnCount(int columnCount) {
        Ensighten.evaluateEvent(this, "setColumnCount", new Object[]{new Integer(columnCount)});
        this.columnCount = columnCount;
    }

    public void setOriginalPageWidth(double originalPageWidth) {
        Ensighten.evaluateEvent(this, "setOriginalPageWidth", new Object[]{new Double(originalPageWidth)});
        this.originalPageWidth = originalPageWidth;
    }

    public void setOriginalPageHeight(double originalPageHeight) {
        Ensighten.evaluateEvent(this, "setOriginalPageHeight", new Object[]{new Double(originalPageHeight)});
        this.originalPageHeight = originalPageHeight;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getBoxes.
     */
    public void setBoxes(List<Box> boxes) {
        Ensighten.evaluateEvent(this, "setBoxes", new Object[]{boxes});
        this.boxes = boxes;
    }
}
