package com.garnedor.intellinectsschool.intellitestschool.digital_summary;

/** A section title row of the digital summary ("ClassGroup", "Class"). */
public class Header implements ListItem {
    private final String name;

    public Header(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return TYPE_HEADER;
    }
}
