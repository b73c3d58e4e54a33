/*
 * A greenDAO entity with two columns, the key and the text; the no-argument constructor leaves
 * both null until the setters fill them.
 */
package com.obvinor.mimikkoui.note.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The text of a note file, referenced by NoteEntity.contentId.
 */
@Entity
public class NoteContentEntity {
    /**
     * A null id on insert lets greenDAO assign the next key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;

    public NoteContentEntity(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public NoteContentEntity() {
    }

    public Long getId() { return this.id; }
    public void setId(Long id) { this.id = id; }
    public String getContent() { return this.content; }
    public void setContent(String content) { this.content = content; }
}
