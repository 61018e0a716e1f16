package com.zalnevan.agendpoint;

//////////////////////////////////////////////////////////////////////////////
//
// A Boolean class used as a pseudo-pointer
// to store a boolean value (it cannot be null),
// and returns the value by a method of pass it
// by reference (like a non-primitive type).
//
//////////////////////////////////////////////////////////////////////////////

class CAGBoolean {

    private boolean m_bValue;

    public CAGBoolean(boolean value) {
        m_bValue = value;
    }

    public void setValue(boolean value) {
        m_bValue = value;
    }

    public boolean getValue() {
        return m_bValue;
    }
    
    public boolean booleanValue() {
        return m_bValue;
    }
}
