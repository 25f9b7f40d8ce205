package com.garnedor.intellinectsschool.intellitestschool.models;

/** One report card of the child: its name and the address of its PDF. */
public class Evaluation_Model {
    private final String name;
    private final String pdf_url;

    public Evaluation_Model(String name, String pdf_url) {
        this.name = name;
        this.pdf_url = pdf_url;
    }

    public String getName() {
        return name;
    }

    public String getPdf_url() {
        return pdf_url;
    }
}
