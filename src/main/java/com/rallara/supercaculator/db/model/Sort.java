package com.rallara.supercaculator.db.model;

/**
 * One tool of the home grid: id is the tool (MainActivity opens the screen by it), name its
 * title, sortid its place in the module order.
 */
public class Sort {

    private Long id;
    private String name;
    private Integer sortid;

    public Sort() {
    }

    public Sort(Long id, String name, Integer sortid) {
        this.id = id;
        this.name = name;
        this.sortid = sortid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }
}
