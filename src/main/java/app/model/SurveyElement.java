/*
 * Describes one element of a survey: its position (index, sort order, depth, parent), a type name,
 * display texts, a required flag, an update time, and links to next, previous, group, link and
 * extra ids. getType turns typeName into an ElementType through ElementTypes, so the stored text,
 * not an enum, decides the type. The setters for label, description, title, notes and typeName
 * turn null into "", while setSubtitle, setFooter and setHint store null as given. previousId,
 * extraId and sortOrder have no setters and keep their construction values. equals compares every
 * field except extraId and notes.
 */
package app.model;

import java.util.Objects;

public class SurveyElement {
    /**
     * Null after both public constructors; only setParentId fills it.
     */
    private Long parentId = null;
    private long index;
    private long sortOrder;
    private long depth;
    private String typeName;
    private String title;
    private String description;
    private boolean required;
    private long updatedAt;
    private Long nextId;
    private String label;
    private Long previousId;
    private Long limit;
    private Long groupId;
    private String subtitle;
    private String hint;
    private Long linkId;
    private Long extraId;
    private String notes;
    private String footer;

    /**
     * The session id is unboxed into sortOrder, so a session whose id is still null throws
     * NullPointerException. index, depth and updatedAt start at 0. Every text starts at "" except
     * hint. Every optional id, including parentId, starts null.
     */
    public SurveyElement(SurveySession session) {
        this(0L, session.getSessionId(), 0L, "", "", "", false, 0L, null, "", null, null, null, "", null, null, null, "", "");
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public void setNextId(Long value) {
        nextId = value;
    }

    public void setLabel(String value) {
        if (value == null) {
            label = "";
        }
        else {
            label = value;
        }
    }

    public void setDescription(String value) {
        if (value == null) {
            description = "";
        }
        else {
            description = value;
        }
    }

    /**
     * Unlike setLabel, null is stored as is, so getFooter can return null.
     */
    public void setFooter(String value) {
        footer = value;
    }

    public void setLimit(Long value) {
        limit = value;
    }

    public void setParentId(Long value) {
        parentId = value;
    }

    public void setLinkId(Long value) {
        linkId = value;
    }

    public void setGroupId(Long value) {
        groupId = value;
    }

    public void setRequired(boolean value) {
        required = value;
    }

    public void setUpdatedAt(long value) {
        updatedAt = value;
    }

    public void setIndex(long value) {
        index = value;
    }

    public void setDepth(long value) {
        depth = value;
    }

    public void setTitle(String value) {
        if (value == null) {
            title = "";
        }
        else {
            title = value;
        }
    }

    public void setNotes(String value) {
        notes = value;
        if (notes == null) {
            notes = "";
        }
    }

    /**
     * Keeping typeName non-null means getType never passes null to ElementTypes.fromName, whose
     * case-insensitive map would throw on it.
     */
    public void setTypeName(String value) {
        if (value == null) {
            typeName = "";
        }
        else {
            typeName = value;
        }
    }

    public String getHint() {
        return hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Long getNextId() {
        return nextId;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public Long getLimit() {
        return limit;
    }

    public String getFooter() {
        return footer;
    }

    public Long getParentId() {
        return parentId;
    }

    public Long getLinkId() {
        return linkId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getPreviousId() {
        return previousId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getIndex() {
        return index;
    }

    public long getDepth() {
        return depth;
    }

    public String getTitle() {
        return title;
    }

    /**
     * typeName is "" by default, which ElementTypes.fromName maps to Unimplemented; the lookup
     * ignores case, so "Select" and "select" both give Select.
     */
    public ElementType getType() {
        return ElementTypes.fromName(typeName);
    }

    public Long getExtraId() {
        return extraId;
    }

    public String getNotes() {
        return notes;
    }

    public long getSortOrder() {
        return sortOrder;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean hasNextId() {
        return nextId != null;
    }

    /**
     * The public constructors and setLabel never leave label null, so length() needs no null check
     * here; "" counts as no label.
     */
    public boolean hasLabel() {
        return label.length() > 0;
    }

    public boolean hasLinkId() {
        return linkId != null;
    }

    public boolean hasGroupId() {
        return groupId != null;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * hint is already null after both public constructors, and this setter also keeps null.
     */
    public void setHint(String value) {
        hint = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SurveyElement)) {
            return false;
        }
        SurveyElement that = (SurveyElement) other;
        if (!DataUtils.equalLongs(parentId, that.parentId)) {
            return false;
        }
        if (!DataUtils.equalLongs(index, that.index)) {
            return false;
        }
        if (!DataUtils.equalLongs(sortOrder, that.sortOrder)) {
            return false;
        }
        if (!DataUtils.equalLongs(depth, that.depth)) {
            return false;
        }
        if (!DataUtils.equalStrings(typeName, that.typeName)) {
            return false;
        }
        if (!DataUtils.equalStrings(title, that.title)) {
            return false;
        }
        if (!DataUtils.equalStrings(description, that.description)) {
            return false;
        }
        if (!DataUtils.equalBooleans(required, that.required)) {
            return false;
        }
        if (!DataUtils.equalLongs(updatedAt, that.updatedAt)) {
            return false;
        }
        if (!DataUtils.equalLongs(nextId, that.nextId)) {
            return false;
        }
        if (!DataUtils.equalStrings(label, that.label)) {
            return false;
        }
        if (!DataUtils.equalLongs(previousId, that.previousId)) {
            return false;
        }
        if (!DataUtils.equalLongs(limit, that.limit)) {
            return false;
        }
        if (!DataUtils.equalLongs(groupId, that.groupId)) {
            return false;
        }
        if (!DataUtils.equalStrings(subtitle, that.subtitle)) {
            return false;
        }
        if (!DataUtils.equalStrings(hint, that.hint)) {
            return false;
        }
        if (!DataUtils.equalLongs(linkId, that.linkId)) {
            return false;
        }
        if (!DataUtils.equalStrings(footer, that.footer)) {
            return false;
        }
        return true;
    }

    /**
     * parentId, index and title can change through setParentId, setIndex and setTitle, so an
     * element must not be changed while it is a key in a hash-based map or set.
     */
    @Override
    public int hashCode() {
        // Some of the fields that equals compares.
        return Objects.hash(parentId, index, sortOrder, title);
    }

    /**
     * ElementTypes gives a lowercase name to every constant except Unimplemented, which is the
     * result for unrecognised names.
     */
    public enum ElementType {
        Information,
        Interval,
        Scale,
        Select,
        Text,
        DateTime,
        Matrix,
        Signature,
        Media,
        Barcode,
        LoopContainer,
        Gps,
        SectionContainer,
        Ranking,
        DropDown,
        Unimplemented
    }

    /**
     * Same defaults as the single-argument constructor, except that previousId takes the given
     * element's parent id.
     */
    public SurveyElement(SurveySession session, SurveyElement parentElement) {
        this(0L, session.getSessionId(), 0L, "", "", "", false, 0L, null, "", parentElement.getParentId(), null, null, "", null, null, null, "", "");
    }

    protected SurveyElement(long index, long sortOrder, long depth, String typeName, String title, String description, boolean required, long updatedAt, Long nextId, String label, Long previousId, Long limit, Long groupId, String subtitle, String hint, Long linkId, Long extraId, String notes, String footer) {
        super();
        this.index = index;
        this.sortOrder = sortOrder;
        this.depth = depth;
        this.typeName = typeName;
        this.title = title;
        this.description = description;
        this.required = required;
        this.updatedAt = updatedAt;
        this.nextId = nextId;
        this.label = label;
        this.previousId = previousId;
        this.limit = limit;
        this.groupId = groupId;
        this.subtitle = subtitle;
        this.hint = hint;
        this.linkId = linkId;
        this.extraId = extraId;
        this.notes = notes;
        this.footer = footer;
    }
}
